/*
 * Call directions for the bridge, with NONE used as the default receive mode; toString returns the
 * lowercase label.
 */
package webview.bridge;

public enum InvokeMode {
  NATIVE("native"),
  JAVASCRIPT("javascript"),
  NONE("none");

  InvokeMode(String label) {
    this.label = label;
  }

  @Override
  public final String toString() {
    return this.label;
  }

  public final String label;
}
