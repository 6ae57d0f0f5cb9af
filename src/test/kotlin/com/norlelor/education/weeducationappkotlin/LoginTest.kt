/*
 * Robolectric tests of the login screen. start stores country Suomi and a customer without tokens,
 * launches MainActivity and waits until login opens for that customer; the login screen then loads
 * an authorize URL into its WebView. The tests then act as the identity server: they hand
 * redirects and HTTP errors straight to the WebView's client, as real page loads would. They then
 * check the navigation, the dialogs and the LoginStorage state that follow. One test calls the API
 * clients directly against answers whose bodies are broken.
 */
package com.norlelor.education.weeducationappkotlin

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.auth.R
import app.auth.TokenGenerator
import com.norlelor.education.weeducationappkotlin.LoginStorage.Country
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = TestService.start()
    }

    private var controller: ActivityController<MainActivity>? = null
    private lateinit var nav: NavController
    private val storage get() = LoginStorage(RuntimeEnvironment.getApplication())
    /**
     * This is a getter, so each use finds the WebView in whichever fragment is currently shown.
     */
    private val webView get() = host().childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<WebView>(R.id.login_web_view)

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
    }

    private fun host() = controller!!.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /** A stored country and customer without tokens: the app opens login for that customer. */
    private fun start(customer: String) {
        TestService.shippedConfig()
        storage.setSelectedCountry(Country.Suomi)
        storage.setCustomer(customer)
        storage.setCustomerDisplayName("Espoo")
        TestService.installPlayServices()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        nav = host().navController
        // Without tokens, the stored country and customer are enough to skip the country and
        // customer screens.
        assertTrue(TestService.idleUntil { nav.currentDestination?.id == R.id.login_fragment })
        assertEquals(customer, nav.currentBackStackEntry!!.arguments!!.getString("customerDomain"))
    }

    /** Starts login for espoo and waits for the authorize URL in the WebView. */
    private fun startAndLoad(): Uri {
        start("espoo")
        // The load happens after asynchronous work rather than during setup, so the test polls for
        // it.
        assertTrue(TestService.idleUntil { shadowOf(webView).lastLoadedUrl != null })
        return Uri.parse(shadowOf(webView).lastLoadedUrl)
    }

    private fun client() = shadowOf(webView).webViewClient

    private fun string(id: Int, vararg args: Any) = controller!!.get().getString(id, *args)

    private fun latestDialog(): AlertDialog {
        assertTrue(TestService.idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    @Test
    fun authorizeUrlCarriesTheProfileAndItsCodeSignsIn() {
        val authorize = startAndLoad()
        // Clearing the query compares only the endpoint, so the parameters are checked one by one
        // below.
        assertEquals("${TestService.baseUrl}/WE.Education.IdentityServer.Web/connect/authorize", authorize.buildUpon().clearQuery().toString())
        assertEquals("tenant:espoo actor:Actor_Relative idpMethod:SAML federationprofile:espoo-citizen-eid", authorize.getQueryParameter("acr_values"))
        val verifier = TokenGenerator.INSTANCE.token
        // S256 means the challenge must be the unpadded base64url SHA-256 of the verifier that
        // TokenGenerator holds.
        val s256 = Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        assertEquals(listOf(s256, "S256"), listOf(authorize.getQueryParameter("code_challenge"), authorize.getQueryParameter("code_challenge_method")))

        // The identity server signs the citizen in and redirects to the app with a code.
        val http = OkHttpClient.Builder().followRedirects(false).build()
        val redirect = http.newCall(Request.Builder().url(authorize.toString()).build()).execute().use { it.header("Location")!! }
        // The redirect goes to the client as the WebView would pass it; true means the app handles
        // the URL itself instead of loading it.
        assertTrue(client().shouldOverrideUrlLoading(webView, TestService.request(redirect)))
        // The token request names the authorize request's redirect_uri, or the server refuses the code.
        assertTrue(TestService.idleUntil { nav.currentDestination?.id == R.id.citizen_app_fragment })
        assertEquals(TestService.baseUrl, nav.currentBackStackEntry!!.arguments!!.getString("baseUrl"))
        // Both tokens are stored once the code has been exchanged.
        assertNotNull(storage.refreshToken)
        assertNotNull(storage.accessToken)
        // Back on the signed-in screen without page history closes the app, not the login screen.
        controller!!.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(TestService.idleUntil { controller!!.get().isFinishing })
    }

    @Test
    fun unknownCustomerShowsProfileErrorAndGoesBack() {
        // The server has no federation profile for nowhere, so fetching one fails.
        start("nowhere")
        val dialog = latestDialog()
        assertEquals(string(R.string.federation_error), shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(TestService.idleUntil { nav.currentDestination?.id != R.id.login_fragment })
        assertNull(storage.customer)
    }

    @Test
    fun refusedCodeShowsLoginError() {
        startAndLoad()
        // A code the server never issued, then a declined consent, which brings no code.
        for (redirect in listOf("exampleapp://authorize?code=never-issued&scope=openid", "exampleapp://authorize?error=access_denied")) {
            // Each pass waits for a dialog other than the latest one before it, because the
            // previous error dialog may still be the latest.
            val before = ShadowAlertDialog.getLatestAlertDialog()
            assertTrue(client().shouldOverrideUrlLoading(webView, TestService.request(redirect)))
            assertTrue(TestService.idleUntil { ShadowAlertDialog.getLatestAlertDialog() !== before })
            assertEquals(string(R.string.login_error), shadowOf(latestDialog()).message)
        }
        // Both failures leave the user on the login screen with no refresh token stored.
        assertEquals(R.id.login_fragment, nav.currentDestination?.id)
        assertNull(storage.refreshToken)
    }

    /** A profile body cut off by a dropped connection, and a token answer that is not a token, end in errors. */
    @Test
    fun brokenAnswersEndInErrors() {
        // Waited for on another thread, so an answer that never comes fails the test instead of hanging it.
        val answer = { call: suspend () -> Any -> CompletableFuture.supplyAsync { runBlocking { call() } }.get(20, TimeUnit.SECONDS) }
        // A profile body of just { yields the shared FederationResult.Error instance instead of
        // throwing.
        assertSame(FederationResult.Error.INSTANCE, answer { UserContextApiClient(TestService.answering(200, "{", 100)).fetchFederationProfile("espoo") })
        // A token endpoint answering {} yields a TokenResult.Error; on failure the message shows
        // the result that came back instead.
        val token = answer { ApiClient(RuntimeEnvironment.getApplication(), TestService.answering(200, "{}")).authenticate("exampleapp://authorize?code=c&scope=openid") }
        assertTrue(token.toString(), token is TokenResult.Error)
    }

    @Test
    fun mainFrameHttpErrorsShowDialogsAnd403ItsOwn() {
        startAndLoad()
        // response builds an error response with the given status and no body.
        val response = { code: Int -> WebResourceResponse("text/html", "utf-8", code, "Error", emptyMap(), null) }
        val before = ShadowAlertDialog.getLatestAlertDialog()
        // An error on a request that is not the main frame shows no dialog.
        client().onReceivedHttpError(webView, TestService.request("${TestService.baseUrl}/image.png", mainFrame = false), response(500))
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog())

        // A 500 on the main frame shows the customer's display name in an OK dialog and replaces
        // the page with about:blank.
        client().onReceivedHttpError(webView, TestService.request(TestService.baseUrl), response(500))
        var dialog = latestDialog()
        assertEquals(string(R.string.http_error_message, "Espoo"), shadowOf(dialog).message)
        assertEquals(string(R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals("about:blank", shadowOf(webView).lastLoadedUrl)

        // A 403 has its own message and button text.
        client().onReceivedHttpError(webView, TestService.request(TestService.baseUrl), response(403))
        dialog = latestDialog()
        assertEquals(string(R.string.access_denied_message), shadowOf(dialog).message)
        assertEquals(string(R.string.access_denied_button), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        // Its button leaves the screen, not back to the page that failed, which the WebView's history holds before the blank page.
        listOf("${TestService.baseUrl}/WE.Education.IdentityServer.Web/connect/authorize", TestService.baseUrl, "about:blank").forEach { shadowOf(webView).pushEntryToHistory(it) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(TestService.idleUntil { nav.currentDestination?.id != R.id.login_fragment })
        // Leaving also clears the stored customer.
        assertNull(storage.customer)
    }

    @Test
    fun bankIdAndFrejaLinksOpenTheirApps() {
        startAndLoad()
        val activity = shadowOf(controller!!.get())
        // opened passes a URL to the client, requires that the client handles it itself, and
        // returns the data of the VIEW intent it started.
        val opened = { url: String ->
            assertTrue(client().shouldOverrideUrlLoading(webView, TestService.request(url)))
            activity.nextStartedActivity.also { assertEquals(Intent.ACTION_VIEW, it.action) }.data.toString()
        }
        // The bankid scheme becomes an https link that keeps its query. The frejaeid link keeps
        // its scheme but gains an originAppScheme naming exampleapp.
        assertEquals("https://app.bankid.com/?autostarttoken=T1&redirect=null", opened("bankid:///?autostarttoken=T1&redirect=null"))
        assertEquals("frejaeid://bindUserToTransaction?transactionReference=T2&originAppScheme=exampleapp://",
            opened("frejaeid://bindUserToTransaction?transactionReference=T2"))
    }
}
