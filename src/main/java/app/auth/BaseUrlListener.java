/*
 * Single-method callback that hands the listener a changed base URL string.
 */
package app.auth;

public interface BaseUrlListener {

    void onBaseUrlChanged(String baseUrl);
}
