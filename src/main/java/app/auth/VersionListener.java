/*
 * Single-method callback delivering the latest and required versions plus an int API level.
 */
package app.auth;

public interface VersionListener {

    void onVersionsChanged(AppVersionInfo latestVersion, AppVersionInfo requiredVersion, int requiredApiVersion);
}
