package com.norlelor.education.weeducationappkotlin

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import app.auth.R
import app.auth.ServiceBreakManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings

/**
 * Main application class
 */
class MainApplication : Application() {

    private val logTag = "MainApplication"

    /**
     * Creates the notification channel for this application.  This should be created before ever
     * encountering any notifications
      */
    private fun createMainChannel() {
        val name: String = getString(R.string.main_channel_name)
        val description: String = getString(R.string.main_channel_description)
        val importance: Int = NotificationManager.IMPORTANCE_DEFAULT
        val id: String = getString(R.string.main_channel_id)
        val channel = NotificationChannel(id, name, importance)
        channel.description = description

        // Create the notification channel
        val notificationManager = getSystemService(NotificationManager::class.java)
        // Creating a channel with an existing id does not create a duplicate, so running this on
        // every start is harmless.
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Creates a second notification channel for this application.  This should be created as the application
     * starts up
     */
    private fun createSecondaryChannel() {
        val name: String = getString(R.string.secondary_channel_name)
        val description: String = getString(R.string.secondary_channel_description)
        // Lower importance than the main channel, which uses the default.
        val importance: Int = NotificationManager.IMPORTANCE_LOW
        val id: String = getString(R.string.secondary_channel_id)
        val channel = NotificationChannel(id, name, importance)
        channel.description = description

        // Create the notification channel
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Handle application create which starts up the background managers for updating service break information
     */
    override fun onCreate() {
        super.onCreate()

        // Listens for service break updates
        ServiceBreakManager.INSTANCE.startListening()

        ApplicationInitializer.applicationInitializerCompanion.initialize(this)

        // Apply the remote configuration settings
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val updateSettings = remoteConfigSettings {
                setMinimumFetchIntervalInSeconds(3600L)
        }
        remoteConfig.setConfigSettingsAsync(updateSettings)

        // Create the notification channels, but only for API 26 and above, as the channel class
        // is API 26+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createMainChannel()
            createSecondaryChannel()
        }

        // Log the package install information
        try {
            // API 33 added the PackageInfoFlags overload. Older devices use the deprecated
            // int-flag overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val info = packageManager.getPackageInfo(
                    packageName, PackageManager.PackageInfoFlags.of(0)
                )
                Log.i(logTag, "FirstInstallTime: ${info.firstInstallTime}")
                Log.i(logTag, "LastUpdateTime: ${info.lastUpdateTime}")
            } else {
                @Suppress("DEPRECATION")
                val info = packageManager.getPackageInfo(packageName, 0)
                Log.i(logTag, "FirstInstallTime: ${info.firstInstallTime}")
                Log.i(logTag, "LastUpdateTime: ${info.lastUpdateTime}")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Only logged. Application startup continues without the install times.
            Log.w(logTag, "Could not read package information")
        }
    }
}
