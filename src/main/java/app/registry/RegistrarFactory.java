/*
 * One ComponentFactory class whose instances differ only by an integer id; create switches on that
 * id to call one Firebase registrar method and passes the container through. Nine shared instances
 * cover ids 0 to 8, so each component can be registered with a constant rather than a factory
 * class of its own.
 */
package app.registry;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class RegistrarFactory implements ComponentFactory {
    /**
     * Any int is accepted; each id picks one branch of create.
     */
    public RegistrarFactory(int id) {
        this.id = id;
    }

    public static final RegistrarFactory abtFactory = new RegistrarFactory(0);
    public static final RegistrarFactory executorsHFactory = new RegistrarFactory(1);
    public static final RegistrarFactory executorsAFactory = new RegistrarFactory(2);
    public static final RegistrarFactory executorsFFactory = new RegistrarFactory(3);
    public static final RegistrarFactory executorsEFactory = new RegistrarFactory(4);
    public static final RegistrarFactory transportFactory = new RegistrarFactory(5);
    public static final RegistrarFactory installationsFactory = new RegistrarFactory(6);
    public static final RegistrarFactory messagingFactory = new RegistrarFactory(7);
    public static final RegistrarFactory userAgentFactory = new RegistrarFactory(8);
    /**
     * Fixed at construction, so each instance always builds the same component.
     */
    public final int id;

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // Each case only forwards the container and returns the registrar's result unchanged.
        switch (this.id) {
            case 0:
                return AbtRegistrar.a(componentContainer);
            case 1:
                return ExecutorsRegistrar.h(componentContainer);
            case 2:
                return ExecutorsRegistrar.a(componentContainer);
            case 3:
                return ExecutorsRegistrar.f(componentContainer);
            case 4:
                return ExecutorsRegistrar.e(componentContainer);
            case 5:
                return TransportRegistrar.a(componentContainer);
            case 6:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            case 7:
                return FirebaseMessagingRegistrar.a(componentContainer);
            // Id 8 and any id not matched above reach this branch, so a RegistrarFactory built
            // with an unknown id builds the user-agent publisher.
            default:
                return DefaultUserAgentPublisher.a(componentContainer);
        }
    }
}
