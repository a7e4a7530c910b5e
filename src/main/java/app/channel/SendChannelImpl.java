/*
 * A Job-bound producer that closes its channel when the job ends, with no cause on success or with
 * the failure cause.
 */
package app.channel;

import coroutines.Exceptions;
import async.Job;
import core.Unit;

public final class SendChannelImpl<E> extends AbstractSendChannel implements SendChannelWaiter<E> {
    @Override
    public final boolean isActive() {
        return super.isActive();
    }

    @Override
    public final void deliverValue(Object obj) {
        Unit unit = (Unit) obj;
        channel.closeWith(null);
    }

    @Override
    public final void onFailure(Throwable th, boolean z) {
        // The context's exception handler sees the failure only when the close did not take it and
        // z is false.
        if (!channel.closeWith(th) && !z) {
            Exceptions.handleException(context, th);
        }
    }

    public SendChannelImpl( Job job, ChannelConfig channelConfig) {
        super(job, channelConfig);
    }
}
