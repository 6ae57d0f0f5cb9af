/*
 * Runs MainActivity under Robolectric against a local TestService that starts once per class and
 * is reset before each test. openSignedIn is the usual entry: signIn stores a country and
 * customer, performs the authorize step by hand and lets ApiClient exchange the code. The activity
 * is then built, and the test waits until the portal page has loaded and the first ping has been
 * logged. Tests drive the web view's client, chrome client, download listener and JavaScript
 * bridge, and check the stored login, cookies, started intents and back stack. Only sessionRules
 * builds no activity; it calls OAuthHandler and ApiClient directly.
 */
package com.norlelor.education.weeducationappkotlin

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.fragment.NavHostFragment
import app.auth.JavascriptBridge
import app.auth.OidcAccessToken
import app.auth.OidcRefreshToken
import app.auth.R
import app.auth.TokenGenerator
import com.norlelor.education.weeducationappkotlin.TestService.baseUrl
import com.norlelor.education.weeducationappkotlin.TestService.idleUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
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
import org.robolectric.shadows.ShadowLog
import java.net.HttpURLConnection
import java.net.URL
import kotlin.time.Duration.Companion.hours

/**
 * Every test that touches the UI calls openSignedIn first, because activity, host, fragment,
 * webView, client and bridge all dereference controller, which only that helper sets.
 */
@RunWith(RobolectricTestRunner::class)
class CitizenAppTest {
    companion object {
        /**
         * The server starts once, before any test of the class runs.
         */
        @BeforeClass @JvmStatic
        fun server() = TestService.start()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The test's own LoginStorage on the application context, used to set the country and customer
     * before sign-in and to check the stored tokens and login flag afterwards.
     */
    private val store = LoginStorage(app)
    /**
     * Null until openSignedIn builds the activity; close skips teardown while it is still null.
     */
    private var controller: ActivityController<MainActivity>? = null
    private val activity get() = controller!!.get()
    /**
     * These are getters, so every access looks up the current activity, fragment and web view
     * again instead of holding an instance from earlier.
     */
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    /**
     * single() throws unless exactly one CitizenAppFragment is among the host's children.
     */
    private val fragment get() = host.childFragmentManager.fragments.filterIsInstance<CitizenAppFragment>().single()
    private val webView get() = fragment.requireView().findViewById<WebView>(R.id.web_view)
    private val client get() = shadowOf(webView).webViewClient
    /**
     * The object the page reaches under the name Android; the cast throws if another object is
     * registered under that name.
     */
    private val bridge get() = shadowOf(webView).getJavascriptInterface("Android") as JavascriptBridge

    /**
     * Runs before each test, so a server setting one test changes does not carry into the next.
     */
    @Before
    fun originalConfig() = TestService.shippedConfig()

    @After
    fun close() {
        // Pauses, stops and destroys in lifecycle order.
        controller?.pause()?.stop()?.destroy()
    }

    /** Signs a citizen of espoo in as LoginFragment does (authorize, then ApiClient's code exchange) and opens the app. */
    private fun openSignedIn(notification: Intent? = null) {
        signIn()
        // Installed before setup, so start-up already finds play services.
        TestService.installPlayServices()
        // A given notification becomes the launching intent, as if the user had tapped it.
        controller = Robolectric.buildActivity(MainActivity::class.java, notification).setup()
        // Signed in once the page loads and the first ping has answered (so no ping races the test).
        assertTrue(idleUntil {
            host.childFragmentManager.fragments.any { it is CitizenAppFragment && it.view != null } &&
                shadowOf(webView).lastLoadedUrl != null && logged("Ping successful")
        })
        // Clears activities started during start-up, so later nextStartedActivity checks see only
        // what the test caused.
        shadowOf(app).clearNextStartedActivities()
    }

    private fun signIn() {
        store.setSelectedCountry(LoginStorage.Country.Suomi)
        store.setCustomer("espoo")
        // createToken supplies the code_challenge sent with the authorize request below.
        val challenge = TokenGenerator.INSTANCE.createToken()
        val authorize = URL("$baseUrl/WE.Education.IdentityServer.Web/connect/authorize?response_type=code" +
            "&code_challenge_method=S256&code_challenge=$challenge&redirect_uri=exampleapp%3A%2F%2Fauthorize&scope=openid")
            .openConnection() as HttpURLConnection
        authorize.instanceFollowRedirects = false
        assertTrue(runBlocking { ApiClient(app, baseUrl).authenticate(authorize.getHeaderField("Location")) } is TokenResult.Success)
    }

    /** The portal's answer to this cookie: 200 for a live session, 302 to the identity portal otherwise. */
    private fun portalStatus(cookie: String?, path: String = "/") = (URL(baseUrl + path).openConnection() as HttpURLConnection).run {
        // Following redirects would hide the 302 this helper must report, so only the first answer
        // is read.
        instanceFollowRedirects = false
        setRequestProperty("Cookie", cookie)
        responseCode
    }

    /**
     * true means the client took over the navigation and the web view does not load the URL.
     */
    private fun navigate(url: String) = client.shouldOverrideUrlLoading(webView, TestService.request(url))

    /** A tap on a new-message notification for espoo, which names a portal page. */
    private val newMessage get() = Intent(app, MainActivity::class.java)
        .putExtra("domainId", "espoo").putExtra("notificationType", "NewMessage").putExtra("conversationId", "42")

    /**
     * ShadowLog keeps the app's log lines, so an exact message match here means ApiClient reached
     * that point.
     */
    private fun logged(message: String) = ShadowLog.getLogsForTag("ApiClient").any { it.msg == message }

    /** Home is the root destination, which with the country kept goes on to the customer list. */
    private fun atHome() = idleUntil {
        // The whole back stack is compared, so home with any other destination left on top does
        // not count.
        host.navController.currentBackStack.value.map { it.destination.id } ==
            listOf(R.id.nav_graph, R.id.root_destination, R.id.customer_domain_fragment)
    }

    @Test
    fun signsInWithStoredTokensLoadsPushDestinationRegistersDeviceAndPings() {
        openSignedIn(newMessage)
        // The notification's extras become the page URL: conversationId 42 gives
        // Conversation?conversationId=42.
        assertEquals("$baseUrl/WE.Education.Message.Web/Conversation?conversationId=42", shadowOf(webView).lastLoadedUrl)
        // Once its page has loaded, the push destination must no longer be pending.
        assertNull(activity.pushDestination)
        // The cookie the web view holds must be one the portal accepts as a live session.
        assertEquals(200, portalStatus(CookieManager.getInstance().getCookie(baseUrl)))
        assertTrue(store.isLoggedIn)
        // Device registration finishes asynchronously, so the test waits for its log line.
        assertTrue(idleUntil { logged("Registered firebase token") })
    }

    @Test
    fun notificationTappedWhileSignedInLoadsItsPage() {
        openSignedIn()
        // A second id shows a later notification replaces the page instead of being dropped.
        for (id in listOf("42", "43")) {
            // Android pauses the activity around onNewIntent; Robolectric's newIntent does not.
            controller!!.pause().newIntent(Intent(newMessage).putExtra("conversationId", id)).resume()
            assertTrue(idleUntil { shadowOf(webView).lastLoadedUrl == "$baseUrl/WE.Education.Message.Web/Conversation?conversationId=$id" })
        }
        assertNull(activity.pushDestination)
    }

    @Test
    fun backGoesBackInThePortalThenClosesTheApp() {
        openSignedIn()
        // While the web view has history, back goes back in it and leaves the activity open; only
        // with none left does back finish the activity.
        shadowOf(webView).setCanGoBack(true)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)
        shadowOf(webView).setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(idleUntil { activity.isFinishing })
    }

    @Test
    fun lostPortalSessionIsSignedInAgainAndReloaded() {
        openSignedIn()
        // The cookie is kept so the server can be told to end exactly this session.
        val lost = CookieManager.getInstance().getCookie(baseUrl)
        portalStatus(lost, "/Account/Logout") // the server ends the session, as a sign-out elsewhere does
        // A 302 confirms the session is gone before the app is exercised.
        assertEquals(302, portalStatus(lost))
        // The portal sends a browser without a session to the identity portal.
        assertTrue(navigate("$baseUrl/HCW.Welfare.Common.IdentityPortalWeb/Account/Login"))
        // Recovery is complete when the page has reloaded exactly once and the loading overlay is
        // hidden again.
        assertTrue(idleUntil { shadowOf(webView).reloadInvocations == 1 && fragment.requireView().findViewById<View>(R.id.loading_overlay).visibility == View.GONE })
        // The cookie set after recovery must again be a live session.
        assertEquals(200, portalStatus(CookieManager.getInstance().getCookie(baseUrl)))
    }

    @Test
    fun logoutNavigationForgetsLoginAndGoesHome() {
        openSignedIn()
        // Logout is intercepted, not loaded in the web view.
        assertTrue(navigate("$baseUrl/Account/Logout"))
        assertTrue(atHome())
        // Sign-out must clear both tokens, the chosen customer and the logged-in flag.
        assertNull(store.refreshToken)
        assertNull(store.accessToken)
        assertNull(store.customer)
        assertFalse(store.isLoggedIn)
    }

    @Test
    fun bridgeGoesHomeExitsAndLogsOut() {
        // Opening on a message page means the baseUrl check below can only pass because goHome
        // loaded it.
        openSignedIn(newMessage)
        bridge.goHome()
        assertTrue(idleUntil { shadowOf(webView).lastLoadedUrl == baseUrl })
        bridge.exitApp()
        assertTrue(idleUntil { activity.isFinishing })
        // logout still reaches home after exitApp, so all three bridge calls act on the same
        // activity.
        bridge.logout()
        assertTrue(atHome())
    }

    @Test
    fun bridgeDownloadLandsInMediaStoreWithoutPermissionAndOpens() {
        openSignedIn()
        // Robolectric's MimeTypeMap knows no types until given them, so txt would otherwise have
        // no type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain")
        // The bridge takes a JSON string with the file's href and the filename to save it under.
        bridge.downloadContent("""{"href": "$baseUrl/files/week-schedule.txt", "filename": "week-schedule.txt"}""")
        var chooser: Intent? = null
        // Keeps the first activity the download starts, the chooser around the view intent.
        assertTrue(idleUntil { shadowOf(app).nextStartedActivity?.also { chooser = it } != null })
        val view = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The saved file's URI lies under MediaStore's downloads collection.
        assertTrue(view.data.toString().startsWith("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/"))
        assertEquals("text/plain", view.type)
        val saved = app.contentResolver.openInputStream(view.data!!)!!.use { it.readBytes() }
        // The saved content must match the served file byte for byte.
        assertArrayEquals(TestService.data.resolve("files/week-schedule.txt").toFile().readBytes(), saved)
        // Android 10 and later save through MediaStore without the storage permission.
        assertEquals(PackageManager.PERMISSION_DENIED, app.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
    }

    /** Without the session's cookie the server refuses the file. */
    @Test
    fun downloadTheServerRefusesShowsFailure() {
        openSignedIn()
        CookieManager.getInstance().removeAllCookies(null)
        // Calls the download listener as the web view would, without the bridge.
        shadowOf(webView).downloadListener.onDownloadStart("$baseUrl/files/week-schedule.txt", "agent", "attachment", "text/plain", 0)
        val found = ArrayList<View>()
        // The failure text is searched in the whole window, so it passes wherever the app shows
        // the message.
        assertTrue(idleUntil { activity.window.decorView.findViewsWithText(found, "Download failed", View.FIND_VIEWS_WITH_TEXT); found.isNotEmpty() })
    }

    /** Both modes offer one file, as FileChooserContract returns one; a cancelled pick or one without a file answers null. */
    @Test
    fun filePickerResultReachesThePage() {
        openSignedIn()
        // Four cases: a single pick, a pick in multiple mode, a cancel, and an OK result without
        // data.
        for ((mode, data, result) in listOf(Triple(WebChromeClient.FileChooserParams.MODE_OPEN, "content://docs/1", Activity.RESULT_OK),
            Triple(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, "content://docs/2", Activity.RESULT_OK),
            Triple(WebChromeClient.FileChooserParams.MODE_OPEN, null, Activity.RESULT_CANCELED), Triple(WebChromeClient.FileChooserParams.MODE_OPEN, null, Activity.RESULT_OK))) {
            // Starts non-null and empty, so a null answer can be told apart from no answer at all.
            var picked: Array<Uri>? = arrayOf()
            // Only the mode varies; createIntent returns null, so the intent checked below is
            // built by the app itself.
            val params = object : WebChromeClient.FileChooserParams() {
                override fun getMode() = mode
                override fun getAcceptTypes() = arrayOf("image/*")
                override fun isCaptureEnabled() = false
                override fun getTitle() = null
                override fun getFilenameHint() = null
                override fun createIntent() = null
            }
            // true tells the web view the app keeps the callback and will answer it.
            assertTrue(shadowOf(webView).webChromeClient.onShowFileChooser(webView, ValueCallback<Array<Uri>> { picked = it }, params))
            val request = shadowOf(activity).nextStartedActivityForResult
            // The started intent is a chooser with the pick intent in EXTRA_INTENT.
            val pick = request.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
            assertFalse(pick.hasExtra(Intent.EXTRA_ALLOW_MULTIPLE))
            // The cases without data get an Intent that has no data set.
            shadowOf(activity).receiveResult(request.intent, result, data?.let { Intent().setData(Uri.parse(it)) } ?: Intent())
            // assertArrayEquals counts two nulls as equal, so the cases without a file expect a
            // null answer.
            assertArrayEquals(data?.let { arrayOf(Uri.parse(it)) }, picked)
        }
    }

    @Test
    fun externalLinkOpensInAnotherApp() {
        openSignedIn()
        // true: the link is handed to another app, not loaded in the web view.
        assertTrue(navigate("https://www.example.org/"))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://www.example.org/"), opened.data)
        // Links and resources without a path are handled too.
        assertTrue(navigate("mailto:office@example.org"))
        assertEquals(Uri.parse("mailto:office@example.org"), shadowOf(app).nextStartedActivity.data)
        // null lets the web view load about:blank itself, with no intercepted response.
        assertNull(client.shouldInterceptRequest(webView, TestService.request("about:blank")))
    }

    @Test
    fun sessionRules() = runBlocking {
        // A bare lifecycle owner gives OAuthHandler a lifecycle without an activity; createUnsafe
        // skips the main-thread check.
        val owner = object : LifecycleOwner { override val lifecycle = LifecycleRegistry.createUnsafe(this) }
        val handler = OAuthHandler(app, baseUrl, owner.lifecycle)
        // Nothing stored: no request, rejected.
        assertSame(CommunicationResult.Rejected.INSTANCE, handler.refreshToken())
        // A token the server does not know is unauthorized at sign-in; refresh then answers 400, which forgets the refresh token.
        val unknown = OidcAccessToken("unknown", Clock.System.now() + 1.hours)
        assertSame(CommunicationResult.Unauthorized.INSTANCE, ApiClient(app, baseUrl).signIn(unknown))
        store.accessToken = unknown
        store.refreshToken = OidcRefreshToken("unknown")
        assertSame(CommunicationResult.Rejected.INSTANCE, handler.refreshToken())
        assertNull(store.accessToken)
        assertNull(store.refreshToken)
        // An unreachable server keeps the refresh token for a retry.
        store.refreshToken = OidcRefreshToken("kept")
        assertTrue(OAuthHandler(app, "http://localhost:1", owner.lifecycle).refreshToken() is CommunicationResult.CommunicationError)
        assertEquals("kept", store.refreshToken!!.token)
        // Two refreshes at once take turns, so the second sends the refresh token the first received.
        signIn()
        val api = ApiClient(app, baseUrl)
        // Both refreshes run at the same time on the IO pool.
        val both = listOf(async(Dispatchers.IO) { api.refreshToken() }, async(Dispatchers.IO) { api.refreshToken() }).awaitAll()
        // The message prints both results, so a failure shows which one failed.
        assertTrue(both.toString(), both.all { it is RefreshTokenResult.Success })
        // A ping without a session answers 401: the access token goes and observers hear of it.
        val events = ArrayList<PingResult>()
        // The observer is added before start, so the first ping's result is not missed.
        handler.addObserver { events += it }
        store.accessToken = unknown
        CookieManager.getInstance().removeAllCookies(null)
        handler.start()
        assertTrue(idleUntil { events.isNotEmpty() })
        // Stopping after the first event keeps later pings out of events, which single() needs.
        handler.stop()
        assertEquals(PingResult.ResponseCode(401), events.single())
        assertNull(store.accessToken)
    }
}
