/*
 * Stand-in for the remoteConfigSettings builder function of firebase-config (RemoteConfig.kt).
 * Remote Config is not served by the package registry, and the real one talks to Google's servers.
 */
package com.google.firebase.remoteconfig

fun remoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings {
    val builder = FirebaseRemoteConfigSettings.Builder()
    builder.init()
    return builder.build()
}
