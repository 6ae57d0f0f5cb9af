/*
 * Callback type with a single no-argument method, onDismiss, that returns nothing.
 */
package app.auth;

public interface DismissListener {
    void onDismiss();
}
