/*
 * Robolectric tests of the first screens. Each test stores some login state in LoginStorage and
 * launches MainActivity through visit, which records every navigation destination together with
 * its customerDomain argument. visit drives the activity through its lifecycle and waits for the
 * country screen. It then runs the test's action, waits for the target destination, destroys the
 * activity and clears the login preferences, so each loop iteration starts empty. The assertions
 * compare the first recorded destinations, so they check both where the app ends up and the route
 * it takes to get there.
 */
package com.norlelor.education.weeducationappkotlin

import android.content.Context
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.auth.OidcRefreshToken
import app.auth.R
import com.norlelor.education.weeducationappkotlin.LoginStorage.Country
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CountryTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = TestService.start()
    }

    /**
     * This is built on the test application, so what it writes is what the launched activity reads
     * when it decides where to start.
     */
    private val storage = LoginStorage(RuntimeEnvironment.getApplication())

    /** Starts MainActivity from stored state, runs until [until] is among the destinations, returns them with their customerDomain. */
    private fun visit(until: Int, act: (MainActivity) -> Unit = {}): List<Pair<Int, String?>> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).create()
        val nav = (controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        val seen = mutableListOf<Pair<Int, String?>>()
        // The listener is added before start(), so no later destination is missed; the assertions
        // expect the loading screen as the first entry.
        nav.addOnDestinationChangedListener { _, destination, args -> seen += destination.id to args?.getString("customerDomain") }
        controller.start().postCreate(null).resume().visible()
        // Every run passes the country screen first, and the action runs only after that, so a
        // button it clicks is already in the view tree.
        assertTrue(TestService.idleUntil { seen.any { it.first == R.id.root_destination } })
        act(controller.get())
        assertTrue(TestService.idleUntil { seen.any { it.first == until } })
        controller.pause().stop().destroy()
        // Clearing this file after each visit keeps a loop's next iteration from inheriting what
        // the previous one stored.
        RuntimeEnvironment.getApplication().getSharedPreferences("edlevo.login", Context.MODE_PRIVATE).edit().clear().commit()
        return seen
    }

    @Test
    fun eachButtonStoresItsCountryAndOpensCustomerList() {
        TestService.installPlayServices()
        // Each pair is a button and the Country whose ordinal a click on it must store; the
        // customer list then opens with an empty customerDomain.
        for ((button, country) in listOf(R.id.suomi_button to Country.Suomi, R.id.sweden_button to Country.Sweden, R.id.norway_button to Country.Norway)) {
            var stored = -1
            val seen = visit(R.id.customer_domain_fragment) {
                it.findViewById<View>(button).performClick()
                // This is read inside the action, before visit clears the preferences.
                stored = storage.getSelectedCountry()
            }
            assertEquals(country.ordinal, stored)
            assertEquals(listOf(R.id.loading_fragment to null, R.id.root_destination to null, R.id.customer_domain_fragment to ""), seen.take(3))
        }
    }

    @Test
    fun backOnTheCountryScreenClosesTheApp() {
        TestService.installPlayServices()
        // The target is the country screen itself, which visit has already seen, so visit returns
        // right after the action without waiting further.
        val seen = visit(R.id.root_destination) {
            it.onBackPressedDispatcher.onBackPressed()
            assertTrue(TestService.idleUntil { it.isFinishing })
        }
        // The whole list is compared, so pressing back must not open any screen after the country
        // screen.
        assertEquals(listOf(R.id.loading_fragment to null, R.id.root_destination to null), seen)
    }

    @Test
    fun storedCountryCustomerAndTokenSkipAhead() {
        TestService.installPlayServices()
        // Each case holds the stored customer, the stored refresh token and the expected third
        // destination. With no customer the list opens. With a customer alone, login opens for
        // that customer. With a token as well, the signed-in screen opens with no customerDomain.
        val cases = listOf(
            Triple(null, null, R.id.customer_domain_fragment to ""),
            Triple("demo", null, R.id.login_fragment to "demo"),
            Triple("demo", "refresh", R.id.citizen_app_fragment to null),
        )
        for ((customer, token, target) in cases) {
            storage.setSelectedCountry(Country.Sweden)
            storage.setCustomer(customer)
            // The token is stored only when the case has one.
            token?.let { storage.setRefreshToken(OidcRefreshToken(it)) }
            val seen = visit(target.first)
            assertEquals(listOf(R.id.loading_fragment to null, R.id.root_destination to null, target), seen.take(3))
        }
    }
}
