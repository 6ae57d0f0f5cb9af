/*
 * Robolectric tests of the customer list. start stores a country and its recent customers and then
 * launches MainActivity, which fetches the list from the TestService server. rows reads the list
 * back as the texts of its laid-out rows: a Recent section from LoginStorage's per-country
 * history, newest first, then an All section from the server. awaitRows polls, because the rows
 * are rebuilt after network callbacks. Other tests cover searching, a failed fetch, going back,
 * and the cap of three recent entries per country.
 */
package com.norlelor.education.weeducationappkotlin

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.auth.CustomerInfo
import app.auth.R
import com.norlelor.education.weeducationappkotlin.LoginStorage.Country
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class CustomerListTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = TestService.start()
    }

    /**
     * This is nullable so close() can skip tests that never launch an activity, such as the
     * storage-only test.
     */
    private var controller: ActivityController<MainActivity>? = null
    private lateinit var nav: NavController
    private val storage get() = LoginStorage(RuntimeEnvironment.getApplication())

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    /** Starts MainActivity with the stored country and recent customers (oldest first). */
    private fun start(country: Country, vararg recent: CustomerInfo) {
        TestService.shippedConfig()
        storage.setSelectedCountry(country)
        // The customers are saved in argument order, so the last argument counts as the newest and
        // is shown first under Recent.
        recent.forEach { storage.saveCountryDomain(country.ordinal, it) }
        TestService.installPlayServices()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        nav = host().navController
    }

    private fun host() = controller!!.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /**
     * The lookup goes through the fragment the nav host currently shows, so it follows navigation
     * to whichever screen is open.
     */
    private fun <T : View> view(id: Int): T = host().childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)

    /** The texts the list shows, in order: section titles and names. */
    private fun rows(): List<String> {
        val list = view<RecyclerView>(R.id.customer_list)
        // A measure and layout at a fixed 1080 by 4000 pixels makes the RecyclerView create and
        // bind a child view per visible row before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return texts(list).map { it.text.toString() }
    }

    /**
     * The walk is depth-first and takes children in index order, so texts come out in layout
     * order, and a row with several TextViews adds each of them.
     */
    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Waits for the list to show these rows (it is rebuilt from network callbacks), then checks them. */
    private fun awaitRows(vararg expected: String) {
        // The result is ignored on purpose: if time runs out, the next assertion reports the rows
        // that differ.
        TestService.idleUntil { nav.currentDestination?.id == R.id.customer_domain_fragment && rows() == expected.toList() }
        assertEquals(expected.toList(), rows())
    }

    private fun search(query: String) = view<SearchView>(R.id.search_view).setQuery(query, false)

    @Test
    fun fetchedListShowsRecentFirstAndChoosingOneStoresItAndOpensLogin() {
        // Oldest first; the server no longer serves Lund.
        start(Country.Sweden, CustomerInfo("malmo", "Malmö"), CustomerInfo("lund", "Lund"), CustomerInfo("uppsala", "Uppsala"))
        // Recent shows Uppsala before Malmö, newest first, and leaves out Lund because the server
        // no longer serves it. All lists what the server serves.
        awaitRows("Recent", "Uppsala", "Malmö", "All", "Göteborg", "Malmö", "Uppsala", "Växjö")

        // The lists the adapter shows change only on the main thread, also when the list is loaded again.
        val threads = mutableSetOf<Thread>()
        // This list records the thread behind every clear and add, so the assertion at the end can
        // check that the adapter's names change only on the main thread.
        val names = object : ArrayList<String>() {
            override fun clear() = super.clear().also { threads += Thread.currentThread() }
            override fun add(element: String) = super.add(element).also { threads += Thread.currentThread() }
        }
        val list = host().childFragmentManager.primaryNavigationFragment as CustomerDomainFragment
        // The field is replaced by reflection with access checks off, after the first load, so
        // only the reload on return is observed.
        CustomerDomainFragment::class.java.getDeclaredField("customerNames").apply { isAccessible = true }.set(list, names)
        // last picks the Växjö under All rather than an entry under Recent.
        texts(view(R.id.customer_list)).last { it.text == "Växjö" }.performClick()
        assertTrue(TestService.idleUntil { nav.currentDestination?.id == R.id.login_fragment })
        val args = nav.currentBackStackEntry!!.arguments!!
        assertEquals("vaxjo", args.getString("customerDomain"))
        assertEquals(TestService.baseUrl, args.getString("baseUrl"))
        assertEquals("vaxjo", storage.customer)
        assertEquals("Växjö", storage.customerDisplayName)
        // Picking vaxjo appends it, and the cap of three drops malmo, the oldest; lund stays
        // stored even though the list hides it.
        assertEquals(listOf("lund", "uppsala", "vaxjo"), storage.getCountryDomains(Country.Sweden.ordinal)!!.map { it.domainId })

        controller!!.get().onBackPressedDispatcher.onBackPressed()
        // Returning from login reloads the list, with Växjö now newest; the stored lund is still
        // hidden.
        awaitRows("Recent", "Växjö", "Uppsala", "All", "Göteborg", "Malmö", "Uppsala", "Växjö")
        assertEquals(setOf(Looper.getMainLooper().thread), threads)
    }

    @Test
    fun searchFiltersTheAllSectionAndShowsNoResultsPanel() {
        start(Country.Sweden, CustomerInfo("malmo", "Malmö"))
        awaitRows("Recent", "Malmö", "All", "Göteborg", "Malmö", "Uppsala", "Växjö")
        val noResults = view<View>(R.id.no_results_layout)
        val list = view<View>(R.id.customer_list)

        // Matching ignores case, so UPP finds Uppsala, and while a query is active only the
        // filtered All section is shown.
        search("UPP")
        assertEquals(listOf("All", "Uppsala"), rows())
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(noResults.visibility, list.visibility))

        // When nothing matches, the no-results panel replaces the list.
        search("zzz")
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(noResults.visibility, list.visibility))

        // A blank query counts as no query and restores both sections.
        search(" ")
        assertEquals(listOf("Recent", "Malmö", "All", "Göteborg", "Malmö", "Uppsala", "Växjö"), rows())
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(noResults.visibility, list.visibility))
    }

    @Test
    fun failedFetchShowsErrorDialogWhoseButtonClearsTheSelection() {
        // With Unknown stored, the app stays on the country screen and fetches no list.
        start(Country.Unknown)
        assertTrue(TestService.idleUntil { nav.currentDestination?.id == R.id.root_destination })
        // What a country button does, with a base URL under which the server has no customer list.
        storage.setSelectedCountry(Country.Norway)
        // This is the navigation a country button makes, but with a base URL under which the
        // server has no list, so the fetch fails.
        nav.navigate(SelectCustomerFragmentDirections.Companion.actionSelectCustomerFragmentToCustomerDomainFragment("", TestService.baseUrl + "/missing"))
        assertTrue(TestService.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(controller!!.get().getString(R.string.load_error), shadowOf(dialog).message)

        // The dialog's button resets the stored country to Unknown and returns to the country
        // screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(TestService.idleUntil { nav.currentDestination?.id == R.id.root_destination })
        assertEquals(Country.Unknown.ordinal, storage.selectedCountry)
    }

    @Test
    fun backClearsTheSelectionAndShowsTheCountries() {
        start(Country.Suomi)
        awaitRows("All", "Espoo", "Tampere")
        controller!!.get().onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.root_destination, nav.currentDestination?.id)
        assertEquals(Country.Unknown.ordinal, storage.selectedCountry)
    }

    @Test
    fun recentCustomersKeepTheThreeLatestChoicesPerCountry() {
        // pick saves a choice for a country; recent renders its history as id:name, or null if the
        // country was never picked.
        val pick = { country: Country, id: String, name: String -> storage.saveCountryDomain(country.ordinal, CustomerInfo(id, name)) }
        val recent = { country: Country -> storage.getCountryDomains(country.ordinal)?.map { it.domainId + ":" + it.displayName } }
        pick(Country.Suomi, "espoo", "Espoo")
        assertNull(recent(Country.Sweden))
        listOf("malmo", "lund", "uppsala", "vaxjo").forEach { pick(Country.Sweden, it, it) }
        // Four picks against a cap of three drop malmo, the first one.
        assertEquals(listOf("lund:lund", "uppsala:uppsala", "vaxjo:vaxjo"), recent(Country.Sweden))
        // Choosing a kept one again moves it to the end, with the newest name.
        pick(Country.Sweden, "lund", "Lund")
        assertEquals(listOf("uppsala:uppsala", "vaxjo:vaxjo", "lund:Lund"), recent(Country.Sweden))
        // Histories are kept per country, so the Sweden picks leave Suomi's single entry
        // untouched.
        assertEquals(listOf("espoo:Espoo"), recent(Country.Suomi))
    }
}
