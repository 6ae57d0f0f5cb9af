/*
 * Robolectric tests of MainActivity's start-up checks. Without installPlayServices, the activity
 * shows a dialog and never registers with ServiceBreakManager as a base URL listener. It therefore
 * stays on the loading screen even though the base URL reaches other listeners, and cancelling the
 * dialog runs the check again. A second test checks that the notification permission is requested
 * when it is not granted and skipped once it is.
 */
package com.norlelor.education.weeducationappkotlin

import android.Manifest
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.auth.R
import app.auth.ServiceBreakManager
import app.auth.ServiceBreakManager.INSTANCE as Breaks
import app.auth.BaseUrlListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PlayServicesTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = TestService.start()
    }

    @Test
    fun withoutPlayServicesDialogShowsAndBaseUrlNeverArrives() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        // The activity is not among the listeners, which is why the base URL never reaches it.
        assertFalse(activity in ServiceBreakManager.getBaseUrlListeners())
        // The base URL reaches listeners, but not the activity, which stays on the loading screen.
        var url: String? = null
        // The probe is removed after the wait, so it stays registered with the shared
        // ServiceBreakManager no longer than this check.
        val probe = BaseUrlListener { url = it }
        Breaks.addBaseUrlListener(probe)
        assertTrue(TestService.idleUntil { url != null })
        Breaks.removeBaseUrlListener(probe)
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertEquals(R.id.loading_fragment, nav.currentDestination?.id)
        // Cancelling checks again: still missing shows the dialog again, installed shows none.
        dialog.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        val again = ShadowAlertDialog.getLatestAlertDialog()
        assertNotSame(dialog, again)
        assertTrue(again.isShowing)
        TestService.installPlayServices()
        again.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog())
        controller.pause().stop().destroy()
    }

    @Test
    fun notificationPermissionAskedOnlyWhenNotGranted() {
        TestService.installPlayServices()
        val asked = Robolectric.buildActivity(MainActivity::class.java).setup()
        // On a fresh application the only permission requested is POST_NOTIFICATIONS.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(asked.get()).lastRequestedPermission?.requestedPermissions?.toList())
        asked.pause().stop().destroy()
        // Granting the permission on the application makes the next launch request nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val granted = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(shadowOf(granted.get()).lastRequestedPermission)
        granted.pause().stop().destroy()
    }
}
