/*
 * Kinds of bridge content, each printed as its lowercase label through toString.
 */
package webview.bridge;

public enum ContentType {
  HTML("html"),
  NATIVE("native"),
  JAVASCRIPT("javascript");

  ContentType(String label) {
    this.label = label;
  }

  @Override
  public final String toString() {
    return this.label;
  }

  public final String label;
}
