/*
 * initialize() has an empty body, so calling it changes nothing.
 */
package app.auth;

public abstract class AppStartup {
    public static void initialize() {
    }
}
