/*
 * Callback that answers whether something is currently enabled.
 */
package ui.adapter;

public interface Condition {
    boolean isEnabled();
}
