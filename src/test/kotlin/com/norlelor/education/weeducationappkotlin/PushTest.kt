/*
 * Robolectric tests of push handling. PushMessagingService, started with an intent carrying
 * message extras, must post a notification on main_channel whose tap intent opens MainActivity;
 * onNewToken must store the token in app_preferences. MainActivity, when started with such an
 * intent or handed one later, turns the notificationType and ids into pushDestination, a path
 * under the customer's site. When the notification names a customer other than the stored one, the
 * activity asks first; confirming stores the new customer and logs out.
 */
package com.norlelor.education.weeducationappkotlin

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import app.auth.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

/** Push messages, the token, and MainActivity routing a notification. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = TestService.start()

        /**
         * Destination prefix for a message conversation; the tests append the conversationId.
         */
        private const val conversationPath = "/WE.Education.Message.Web/Conversation?conversationId="
    }

    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * Every launched controller is collected here so tearDown destroys them all, including several
     * launched by one test.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    /**
     * Play services are installed before each test, so the activities pass their start-up check.
     */
    @Before
    fun setUp() = TestService.installPlayServices()

    @After
    fun tearDown() = controllers.forEach { it.pause().stop().destroy() }

    /** Logged out with a country chosen, the tap also makes the notification's customer the current one. */
    @Test
    fun messageShowsNotificationWhoseTapOpensMainActivityAtItsDestination() {
        val push = notification("espoo", "Espoo", "NewMessage").putExtra("conversationId", "42")
            .putExtra("from", "server").putExtra("gcm.notification.body", "Notification body")
            .putExtra("title", "New message").putExtra("body", "Hello from school")
        // create and then startCommand give the service the push as its start intent.
        Robolectric.buildService(PushMessagingService::class.java, push).create().startCommand(0, 1)

        // single also asserts that exactly one notification was posted.
        val shown = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("main_channel", shown.channelId)
        assertEquals("New message", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Hello from school", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        // The tap intent carries the gcm.notification.body extra as message, not the body extra
        // shown in the notification.
        assertEquals("Notification body", tap.getStringExtra("message"))

        // A country is chosen but no customer is stored and no one is logged in, so opening the
        // tap needs no confirmation.
        LoginStorage(context).setSelectedCountry(LoginStorage.Country.Suomi)
        val main = start(tap).get()
        assertEquals(conversationPath + "42", main.pushDestination)
        // Opening the tap made the notification's customer the current one.
        assertEquals("espoo", LoginStorage(context).getCustomer())
    }

    @Test
    fun newTokenIsStored() {
        Robolectric.buildService(PushMessagingService::class.java).create().get().onNewToken("token-1")
        assertEquals("token-1", context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getString("push_token", null))
    }

    @Test
    fun notificationGoesToItsDestinationOrAsksBeforeSwitchingCustomer() {
        val storage = LoginStorage(context)
        storage.setCustomer("espoo")
        storage.setLoggedIn(true)
        val controller = start(null)
        val main = controller.get()

        // The domain match ignores case, so ESPOO matches the stored espoo: no dialog appears, and
        // the absence type maps to its fixed path.
        controller.newIntent(notification("ESPOO", "Espoo", "absence"))
        assertEquals("/WE.Education.Citizen.Absence/ReportedAbsence/Index/-1", main.pushDestination)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // A different customer brings up a dialog titled with the notification's customerName, and
        // the stored customer stays espoo until the user confirms.
        controller.newIntent(notification("tampere", "Tampere", "NewMessage").putExtra("conversationId", "7"))
        val ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(main.getString(R.string.customer_switch_title, "Tampere"), shadowOf(ask).title)
        assertEquals("espoo", storage.getCustomer())
        // Confirming sets the destination, switches the customer to tampere and clears the
        // logged-in flag.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(conversationPath + "7", main.pushDestination)
        assertEquals("tampere", storage.getCustomer())
        assertFalse(storage.isLoggedIn())
    }

    /**
     * The helper builds an intent with only the extras that routing reads; callers add
     * type-specific extras such as conversationId.
     */
    private fun notification(domainId: String, customerName: String, type: String) = Intent()
        .putExtra("domainId", domainId).putExtra("customerName", customerName).putExtra("notificationType", type)

    private fun start(intent: Intent?): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        controllers += controller
        // Idling the main looper runs the work posted during setup before the test asserts.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }
}
