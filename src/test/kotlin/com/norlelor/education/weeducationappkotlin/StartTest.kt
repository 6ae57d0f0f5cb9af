/*
 * Starts MainActivity once against the shipped config. It checks that the config's base URL
 * reaches the country screen as its baseUrl argument and that both notification channels exist.
 */
package com.norlelor.education.weeducationappkotlin

import android.app.NotificationManager
import androidx.navigation.fragment.NavHostFragment
import app.auth.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = TestService.start()
    }

    @Test
    fun baseUrlFromConfigLeavesLoadingScreenForCountryScreen() {
        // TestService's own config does not wait for the fetch; the idleUntil below waits for the
        // navigation instead.
        TestService.shippedConfig()
        TestService.installPlayServices()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertTrue(TestService.idleUntil { nav.currentDestination?.id == R.id.root_destination })
        assertEquals(TestService.baseUrl, nav.currentBackStackEntry!!.arguments!!.getString("baseUrl"))
        val channels = activity.getSystemService(NotificationManager::class.java).notificationChannels.map { it.id }
        // Sorted, so the order in which notificationChannels lists them does not matter.
        assertEquals(listOf("main_channel", "secondary_channel"), channels.sorted())
        controller.pause().stop().destroy()
    }
}
