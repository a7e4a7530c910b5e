/*
 * Immutable bridge settings: host, handler, and send and receive modes. A null receive mode
 * becomes NONE, while the send mode is kept as given, and enabled is always false.
 */
package webview.bridge;

public final class BridgeOptions {

  public BridgeOptions(
      BridgeHost host, BridgeHandler handler, InvokeMode sendMode, InvokeMode receiveMode) {
    this.host = host;
    this.handler = handler;
    this.sendMode = sendMode;
    this.receiveMode = receiveMode == null ? InvokeMode.NONE : receiveMode;
    this.enabled = false;
  }

  public final BridgeHost host;
  public final BridgeHandler handler;
  public final InvokeMode sendMode;
  public final InvokeMode receiveMode;
  public final boolean enabled;
}
