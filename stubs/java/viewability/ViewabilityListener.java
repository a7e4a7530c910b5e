// Stand-in for an IAB Open Measurement SDK type the app's OM helpers name (the OM SDK is not served by any registry).
package viewability;

public interface ViewabilityListener {
}
