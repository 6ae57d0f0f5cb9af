/*
 * Drives MainActivity and ServiceBreakActivity under Robolectric against the TestService server.
 * It rewrites the config's Prod node to check service breaks, service messages, version
 * requirements and version ordering. Every edit goes through config(), which waits for the stub
 * database's fetch threads and then runs the main looper, so activities started before or after an
 * edit see its result. Each activity comes from start() and is kept in controllers, so stopAll()
 * can tear it down between cases. setUp and tearDown clear the singletons' listener sets by
 * reflection. tearDown also puts the shipped config back, because TestService's data copy outlives
 * each test.
 */
package com.norlelor.education.weeducationappkotlin

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.auth.AppVersionInfo
import app.auth.ListItemAdapter
import app.auth.MessageQueue
import app.auth.OidcRefreshToken
import app.auth.ServiceBreakListener
import app.auth.R
import app.auth.ServiceBreakManager
import app.auth.TimePeriod
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit

/** Service breaks, service messages and versions from the config, through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class ServiceConfigTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = TestService.start()
    }

    /**
     * Whole seconds keep the ISO strings written to the config free of fractions. Times read back
     * are compared by instant, so the +02:00 offset need not match the device zone.
     */
    private val now = OffsetDateTime.now(ZoneOffset.ofHours(2)).truncatedTo(ChronoUnit.SECONDS)
    private val controllers = mutableListOf<ActivityController<*>>()
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        forgetStaticState()
        // Play services must look installed before any activity starts, since the
        // GoogleApiAvailability stub answers SUCCESS only when that package exists.
        TestService.installPlayServices()
    }

    @After
    fun tearDown() {
        stopAll()
        // The data copy is shared by all tests in the JVM, so the shipped config is restored here.
        // It goes through this class's config, so the fetch has finished before the static state
        // is cleared again.
        TestService.shippedConfig(this::config)
        forgetStaticState()
    }

    @Test
    fun activeBreakShowsBreakScreenWithItsTimesUntilItEnds() {
        val main = start(MainActivity::class.java)
        // The break ends in a few seconds of real time; the app's timer then ends the break screen.
        val breakStart = now.minusMinutes(30)
        // Taken from the clock rather than from now, so the six seconds count from this moment.
        // They must stay below idleUntil's ten-second default used below.
        val breakStop = OffsetDateTime.now(ZoneOffset.ofHours(2)).plusSeconds(6)
        config { it.put("ServiceBreaks", JSONObject().put("Now", period(breakStart, breakStop))) }
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ServiceBreakActivity::class.java.name, opened.component!!.className)
        assertTrue(main.isFinishing)

        // The recorded intent is handed on by hand, because Robolectric only records a started
        // activity and does not create it.
        val breakScreen = start(ServiceBreakActivity::class.java, opened)
        val label = breakScreen.findViewById<TextView>(R.id.label_view).text.toString()
        assertTrue(label, label.contains(time(breakStart)) && label.contains(time(breakStop)))
        // Passes once the break screen starts MainActivity after the stop time. With the stop six
        // seconds away and a ten-second limit, about four seconds are left for the app's timer.
        assertTrue(TestService.idleUntil {
            shadowOf(breakScreen).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name
        })
    }

    @Test
    fun breakStartingWithinADayQueuesItsNotice() {
        val start = now.plusHours(2)
        val stop = now.plusHours(3)
        // Set before MainActivity starts, unlike the first test. The stub DatabaseReference drops
        // empty maps, so an empty Messages object reaches the app as no node at all. No configured
        // message then competes with the break notice.
        config {
            it.put("ServiceBreaks", JSONObject().put("Soon", period(start, stop)))
            it.put("Messages", JSONObject())
        }
        val main = start(MainActivity::class.java)
        val notice = dialogText(main, R.id.message_view)!!
        assertEquals(main.getString(R.string.service_break_title), dialogText(main, R.id.title_view))
        assertTrue(notice, notice.contains(time(start)) && notice.contains(time(stop)))
        // A start two hours ahead lies within the day, so the notice is shown and is also the only
        // row of the list, with the same title and text.
        assertTrue(TestService.idleUntil { listed(main) == listOf(main.getString(R.string.service_break_title) to notice) })
    }

    /** A malformed break or one without a stop is dropped, not the rest; ended and reversed ones are never next; the earliest coming one is. */
    @Test
    fun onlyWellFormedComingBreaksCountAndTheEarliestIsNext() {
        val sooner = now.plusHours(30)
        config {
            it.put("ServiceBreaks", JSONObject()
                .put("Bad", JSONObject().put("Start", "tomorrow").put("Stop", now.plusHours(40).toString()))
                .put("Ended", period(now.minusHours(3), now.minusHours(2)))
                .put("Later", period(now.plusHours(35), now.plusHours(36)))
                .put("NoStop", JSONObject().put("Start", now.plusHours(1).toString()))
                .put("Reversed", period(now.plusHours(5), now.plusHours(4)))
                .put("Sooner", period(sooner, sooner.plusHours(1))))
        }
        // addServiceBreakListener has to call back before it returns, because next is read right
        // after removal with no looper run in between.
        var next: TimePeriod? = null
        val listener = ServiceBreakListener { next = it }
        ServiceBreakManager.INSTANCE.addServiceBreakListener(listener)
        ServiceBreakManager.INSTANCE.removeServiceBreakListener(listener)
        // Traced: NoStop (+1 h) and Reversed (+5 h) would beat Sooner (+30 h) if counted. Bad has
        // an unreadable start, Ended is over and Later starts at +35 h, so Sooner's start is
        // expected.
        assertEquals(sooner.toInstant(), next!!.start.toInstant())
    }

    /** Newest first, each once a day, also across a rotation; texts in the device language (en), else the first entry; a malformed one is dropped. */
    @Test
    fun newestCurrentMessageShowsOnceADayAndTheListHoldsTheCurrentOnes() {
        config {
            // Newest has no English text. The stub puts Message into a TreeMap in key order, so fi
            // precedes sv and Uusin is the text expected. NoOffset gets a start without an offset.
            it.put("Messages", JSONObject()
                .put("Ended", message(now.minusDays(3), now.minusDays(1), "en" to "Ended"))
                .put("Later", message(now.plusDays(1), now.plusDays(2), "en" to "Later"))
                .put("Newest", message(now.minusHours(1), now.plusDays(1), "fi" to "Uusin", "sv" to "Nyast"))
                .put("Older", message(now.minusDays(2), now.plusDays(1), "de" to "Älter", "en" to "Older"))
                .put("NoOffset", message(now.minusHours(1), now.plusDays(1), "en" to "No offset").put("Start", "2026-01-01T00:00:00")))
        }
        // Shown yesterday, more than 24 hours ago: due again.
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
            .putStringSet("shown_messages", setOf("Newest|" + now.minusHours(25).toEpochSecond())).commit()
        start(MainActivity::class.java)
        // recreate() is the rotation; after it, Newest and Older must each appear once. Newest,
        // started an hour ago, leads Older, started two days ago.
        val first = controllers.single().recreate().get() as MainActivity
        shadowOf(Looper.getMainLooper()).idle()
        val title = first.getString(R.string.service_message_title)
        assertEquals(title to "Uusin", dialogText(first, R.id.title_view) to dialogText(first, R.id.message_view))
        closeMessageDialog(first)
        assertEquals("Older", dialogText(first, R.id.message_view))
        closeMessageDialog(first)
        assertNull(dialogText(first, R.id.message_view))
        // Ended stopped a day ago, Later starts tomorrow and NoOffset is dropped, so only the two
        // current messages are listed.
        assertTrue(TestService.idleUntil { listed(first) == listOf(title to "Uusin", title to "Older") })
        // The action bar's item opens the hidden message sheet, which the citizen can swipe away again.
        val sheet = BottomSheetBehavior.from(first.findViewById<View>(R.id.bottom_sheet))
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet.state)
        val items = ArrayList<View>()
        // ActionMenuItemView is a TextView, so findViewsWithText finds the action item by its
        // title; exactly one must carry it.
        first.window.decorView.findViewsWithText(items, first.getString(R.string.messages_title), View.FIND_VIEWS_WITH_TEXT)
        items.filterIsInstance<ActionMenuItemView>().single().performClick()
        assertTrue(TestService.idleUntil { sheet.state == BottomSheetBehavior.STATE_EXPANDED })
        assertTrue(sheet.isHideable)
        stopAll()
        // A fresh activity after all are destroyed. Both messages were just recorded as shown, so
        // neither is due again within the day.
        val second = start(MainActivity::class.java)
        assertNull(dialogText(second, R.id.message_view))
    }

    @Test
    fun versionRequirementsShowTheirDialogsAndTheNagOnlyOnceADay() {
        // The second case needs comparison by number: as text, 5.10.0 sorts below 5.2.0, the
        // latest version in the same node. The first case counts on the device's API level lying
        // below 36.
        val cases = listOf(
            versions("5.2.0", "5.0.0", "36") to R.string.api_unsupported_message,
            versions("5.2.0", "5.10.0", "24") to R.string.required_update_message,
            versions("5.3.0", "5.0.0", "24") to R.string.nag_message)
        for ((android, text) in cases) {
            stopAll()
            config { it.put("Android", android) }
            val main = start(MainActivity::class.java)
            assertEquals(main.getString(text), dialogText(main, R.id.message_view, "update_app"))
        }
        // Dismissing the nag ("later") holds it back for a day.
        dialog(controllers.single().get() as MainActivity, "update_app")!!.requireView().findViewById<View>(R.id.later_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A new MainActivity on the same day, with the nag config still in place, must show no
        // update dialog.
        assertNull(dialogText(start(MainActivity::class.java), R.id.message_view, "update_app"))
        // An API version that is not a number keeps the versions the app has.
        config { it.put("Android", versions("5.2.0", "5.10.0", "twenty")) }
        // Had the node been taken, RequiredVersion 5.10.0 would raise the required-update dialog
        // as in the second case.
        assertNull(dialogText(controllers.last().get() as MainActivity, R.id.message_view, "update_app"))
    }

    @Test
    fun requiredUpdateForgetsTheRefreshTokenAndReturnsToTheCountryScreen() {
        val storage = LoginStorage(context)
        storage.setSelectedCountry(LoginStorage.Country.Suomi)
        storage.setRefreshToken(OidcRefreshToken("refresh"))
        val main = start(MainActivity::class.java)
        val nav = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        assertTrue(TestService.idleUntil { nav.currentDestination?.id == R.id.customer_domain_fragment })
        val seen = mutableListOf<Int>()
        // NavController calls a new listener at once with the current destination. That first
        // entry is the customer domain screen, so it is dropped before the check.
        nav.addOnDestinationChangedListener { _, destination, _ -> seen += destination.id }
        config { it.put("Android", versions("5.2.0", "5.10.0", "24")) }
        assertEquals(main.getString(R.string.required_update_message), dialogText(main, R.id.message_view, "update_app"))
        assertEquals(seen.toString(), R.id.root_destination, seen.drop(1).firstOrNull())
        assertNull(storage.refreshToken)
    }

    @Test
    fun versionsCompareByNumberedParts() {
        // 5.10.0 above 5.9.9 needs numbered parts, since 10 > 9 while the character 1 sorts below
        // 9. An empty string counts below 0.0.1.
        assertTrue(AppVersionInfo("5.10.0") > AppVersionInfo("5.9.9"))
        assertEquals(0, AppVersionInfo("5.2.0").compareTo(AppVersionInfo("5.2.0")))
        assertTrue(AppVersionInfo("") < AppVersionInfo("0.0.1"))
    }

    private fun stopAll() {
        controllers.forEach { it.pause().stop().destroy() }
        controllers.clear()
    }

    /**
     * setup() brings the activity to resumed. Idling then runs what it posted, such as dialogs and
     * navigation, before the activity is returned.
     */
    private fun <T : AppCompatActivity> start(type: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers += controller
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    /** Changes the config and waits until the app has taken in every node of it. */
    private fun config(edit: (JSONObject) -> Unit) {
        TestService.config(edit)
        // The stub DatabaseReference names each fetch thread FirebaseDatabase plus its path and
        // posts its result to the main looper. Idling inside the loop also lets deliveries start
        // further fetches, and the last idle runs results posted after the final check.
        assertTrue(TestService.idleUntil { Thread.getAllStackTraces().keys.none { it.name.startsWith("FirebaseDatabase") } })
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Activities of earlier tests stay registered with the process-wide singletons; a queued break notice stays too. */
    private fun forgetStaticState() {
        for ((owner, names) in listOf(
            ServiceBreakManager::class.java to listOf("baseUrlListeners", "serviceBreakListeners", "versionListeners"),
            MessageQueue::class.java to listOf("listeners"))) {
            // get(null) reads these as static fields, so each must be a mutable set declared on
            // that class itself.
            names.forEach { name -> owner.getDeclaredField(name).apply { isAccessible = true }.let { (it.get(null) as MutableSet<*>).clear() } }
        }
        MessageQueue::class.java.getDeclaredField("currentBreak").apply { isAccessible = true }.set(null, null)
    }

    private fun period(start: OffsetDateTime, stop: OffsetDateTime) =
        JSONObject().put("Start", DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(start)).put("Stop", DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(stop))

    private fun message(start: OffsetDateTime, stop: OffsetDateTime, vararg texts: Pair<String, String>) =
        period(start, stop).put("Message", JSONObject().apply { texts.forEach { (lang, text) -> put(lang, text) } })

    private fun versions(latest: String, required: String, api: String) =
        JSONObject().put("LatestVersion", latest).put("RequiredVersion", required).put("RequiredAPIVersion", api)

    /**
     * The short localized time in the device's zone, the form the break texts are expected to
     * contain. A +02:00 time is first shifted into that zone.
     */
    private fun time(t: OffsetDateTime) =
        t.atZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))

    /**
     * Null when no fragment has the tag. dialogText defaults to the message and break dialog's tag
     * and gives null when there is no dialog or view, which the assertNull checks rely on.
     */
    private fun dialog(activity: AppCompatActivity, tag: String) =
        activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun dialogText(activity: AppCompatActivity, view: Int, tag: String = "fragment_update_app") =
        dialog(activity, tag)?.view?.findViewById<TextView>(view)?.text?.toString()

    private fun closeMessageDialog(activity: AppCompatActivity) {
        dialog(activity, "fragment_update_app")!!.requireView().findViewById<View>(R.id.close_button).performClick()
        // Idling lets the queue put up the next message's dialog before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The title and text the bottom sheet's message list shows, row by row. */
    private fun listed(activity: AppCompatActivity): List<Pair<String, String>> {
        val list = activity.findViewById<RecyclerView>(R.id.message_list)
        val adapter = list.adapter as ListItemAdapter
        // A fresh holder bound per row reads the adapter's data, whether or not the RecyclerView
        // has laid the row out. View type 0 is passed for every row.
        return (0 until adapter.itemCount).map { i ->
            val holder = adapter.createViewHolder(list, 0) as ListItemAdapter.ViewHolder
            adapter.bindViewHolder(holder, i)
            holder.titleView.text.toString() to holder.itemView.findViewById<TextView>(R.id.subtitle).text.toString()
        }
    }
}
