/*
 * Runs an OAuth authorization-code sign-in inside a WebView and moves on once the returned code
 * has been exchanged. onCreate must run first: it reads customerDomain and baseUrl from the
 * arguments and throws if either is missing, and every later step uses both. On a fresh start,
 * onViewCreated clears cookies, fetches a federation profile, builds the authorize URL and loads
 * it. A restored fragment instead reloads the WebView state that onSaveInstanceState saved. The
 * WebView client catches the redirect URI and hands it to exchangeCode, sends e-ID scheme links to
 * outside apps, and turns main-frame load failures into dialogs that all end in goBack.
 */
package com.norlelor.education.weeducationappkotlin

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.auth.R
import app.auth.ErrorReporter
import app.auth.TokenGenerator
import app.auth.FragmentToastKt.showToast
import databinding.LoginBinding
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Back handling lives in two places, the toolbar navigation icon and the back-press callback
 * registered in onCreate. Both take the same steps: go back in web history first, and leave the
 * screen only when there is none.
 */
class LoginFragment : Fragment() {

    companion object {
        private const val TAG = "LoginFragment"
    }

    /**
     * Both are set only in onCreate from the fragment arguments, so reading either before onCreate
     * throws because they are lateinit.
     */
    private lateinit var customerDomain: String
    private lateinit var baseUrl: String
    /**
     * Sent as redirect_uri in the authorize request and matched by prefix in handleSpecialUrl, so
     * the two must stay identical for the returned code to be caught before the WebView tries to
     * load it.
     */
    val redirectUri = "exampleapp://authorize"
    private lateinit var binding: LoginBinding
    /**
     * Created in onCreate with baseUrl and used only by exchangeCode to report failed code
     * exchanges.
     */
    private lateinit var errorReporter : ErrorReporter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Kept in a field so the WebView client, the dialog handlers and the back handling can
        // reach the views after this method returns.
        binding = LoginBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.w(TAG, "Destroy LoginFragment")
    }

    override fun onDestroyView() {
        Log.d(TAG, "onDestroyView")
        val webView = binding.loginWebView
        // Detaching the chrome client and swapping in a plain WebViewClient stops the anonymous
        // client, which touches binding and starts activities, from reacting to late callbacks
        // once the view is gone.
        webView.stopLoading()
        webView.webChromeClient = null
        webView.webViewClient = WebViewClient()

        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The guard skips saving when no binding was ever inflated; the saved history is read back
        // by restoreState in onViewCreated.
        if (::binding.isInitialized) binding.loginWebView.saveState(outState)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val loginWebView = binding.loginWebView

        // === Toolbar / UI bits ===
        binding.toolbar.title = getString(R.string.login_title)
        // The toolbar up arrow shares goBack with the error dialogs.
        binding.toolbar.setNavigationOnClickListener { goBack() }

        // === WebView settings ===
        loginWebView.settings.apply {
            // JavaScript and DOM storage are turned on for every page loaded into this WebView,
            // sign-in pages included.
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        // Hardware layer
        loginWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // Each navigation the page starts goes through shouldOverrideUrlLoading, which first tries
        // handleSpecialUrl; the page-finished and error callbacks drive the loading overlay and
        // the error dialogs.
        loginWebView.webViewClient = object : WebViewClient() {

            /**
             * Handles special URL schemes (OAuth redirects, BankID, Freja ID)
             *
             * @param url The URL to check
             * @return true if handled, false to delegate to default handling
             */
            fun handleSpecialUrl(url: String): Boolean {
                // OAuth redirect handling
                if (url.startsWith(redirectUri)) {
                    // The whole redirect URL, query included, goes to exchangeCode, and returning
                    // true keeps the WebView from trying to load the custom scheme itself.
                    Log.d(TAG, "Received login token")
                    exchangeCode(url)
                    return true
                }


                // BankID handling
                if (url.startsWith("bankid:")) {
                    try {
                        Log.d(TAG, "Starting BankId")
                        // Only autostarttoken is carried over into the https launch URI; a missing
                        // token gives an empty value instead of the text null.
                        val sourceUri = Uri.parse(url)
                        val autostartToken = sourceUri.getQueryParameter("autostarttoken")
                        val bankIdUri = Uri.parse("https://app.bankid.com/?autostarttoken=${autostartToken ?: ""}&redirect=null")

                        // FLAG_ACTIVITY_NEW_TASK opens the outside app in its own task; when no
                        // app can take the intent, the catch shows a toast and the URL still
                        // counts as handled.
                        val intent = Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = bankIdUri
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e(TAG, "Could not start BankId activity", e)
                        showToast(this@LoginFragment, "Error starting BankId")
                    }
                    // True is returned even when the launch fails, so the WebView never tries to
                    // load the bankid: scheme itself.
                    return true
                }

                // Freja eID handling
                if (url.startsWith("frejaeid:")) {
                    try {
                        Log.d(TAG, "Starting frejaeid")
                        val sourceUri = Uri.parse(url)
                        // Only transactionReference is copied into the new frejaeid URI, together
                        // with this app's scheme as originAppScheme; a missing reference becomes
                        // an empty value.
                        val transactionReference = sourceUri.getQueryParameter("transactionReference")
                        Log.e(TAG, "Token---received")
                        val frejaUri = Uri.parse("frejaeid://bindUserToTransaction?transactionReference=${transactionReference ?: ""}&originAppScheme=exampleapp://")

                        val intent = Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = frejaUri
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e(TAG, "Could not start Freja ID activity", e)
                        showToast(this@LoginFragment, "Error starting Freja ID")
                    }
                    return true
                }

                // Direct BankID app URL handling
                if (url.startsWith("https://app.bankid.com/")) {
                    // Links that already point at the BankID https host go to an outside app
                    // unchanged instead of opening in the WebView.
                    try {
                        val intent = Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = Uri.parse(url)
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e(TAG, "Could not start BankId activity", e)
                        showToast(this@LoginFragment, "Error starting BankId")
                    }
                    return true
                }

                // False makes shouldOverrideUrlLoading fall back to default loading in the
                // WebView.
                return false
            }

            // Fades the overlay to transparent over 300 ms and sets it GONE only at the end, in
            // hideProgress. This also fires for the about:blank page that the error handlers load.
            override fun onPageFinished(view: WebView?, url: String?) {
                Log.d(TAG, "Finished loading $url")
                // Smoothly hide the overlay before finishing
                binding.loadingOverlay.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction { hideProgress() }
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Log.d(TAG, "Starting loading $url")
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                Log.e(TAG, "Received error")
                // Only main-frame failures replace the page; failing subresources such as images
                // are logged and otherwise ignored.
                if (request?.isForMainFrame == true) {
                    activity?.let { act ->
                        view?.stopLoading()
                        // Loading about:blank hides the broken page behind a dialog that cannot be
                        // cancelled, so the user must press its button to continue.
                        view?.loadUrl("about:blank")
                        AlertDialog.Builder(act)
                            .setMessage(getString(R.string.login_error))
                            .setPositiveButton(R.string.ok) { di, i ->  onLoadErrorConfirmed( di, i ) }
                            .setCancelable(false)
                            .show()
                    }
                }
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                val statusCode = errorResponse?.statusCode
                val failingUrl = request?.url
                Log.e(TAG, "Received HTTP error $statusCode for url $failingUrl")

                if (request?.isForMainFrame == true) {
                    activity?.let { act ->
                        var errorMessage = getString(R.string.http_error_message, LoginStorage(act).getCustomerDisplayName())
                        var errorButton = getString(R.string.ok)

                        if (errorResponse?.statusCode == 403) {
                            errorMessage = getString(R.string.access_denied_message)
                            errorButton = getString(R.string.access_denied_button)
                        }

                        view?.stopLoading()
                        view?.loadUrl("about:blank")
                        AlertDialog.Builder(act)
                            .setTitle(getString(R.string.http_error_title))
                            .setMessage(errorMessage)
                            .setPositiveButton(errorButton) { di, i ->  onHttpErrorConfirmed( di, i ) }
                            .setCancelable(false)
                            .show()
                    }
                }
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                Log.e(TAG, "SSL error received: ${error!!.url} : ${error.primaryError} : ${error.certificate.issuedTo}")
                // Default behavior: cancel load.
                super.onReceivedSslError(view, handler, error)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // This string is what handleSpecialUrl matches by prefix; anything it does not
                // claim is left to the default handling.
                val url = request!!.url.toString()

                if (handleSpecialUrl(url)) return true

                // Default handling for other URLs
                Log.d(TAG, "Handling url normally $url")
                return super.shouldOverrideUrlLoading(view, request)
            }

        }

        // A null bundle means a fresh start. Cookies are cleared so no earlier session carries
        // over, and the profile fetch starts only after removal finishes.
        if(savedInstanceState == null) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies {
                val dataSource = UserContextApiClient(baseUrl)
                lifecycleScope.launch {
                    // On Error the user sees a dialog whose button leads to goBack; on Success the
                    // profile goes into acr_values together with the tenant.
                    when (val result = dataSource.fetchFederationProfile(customerDomain)) {
                        is FederationResult.Error -> {
                            showErrorDialog(getString(R.string.federation_error))
                        }
                        is FederationResult.Success -> {
                            // The token from TokenGenerator is sent as code_challenge with the
                            // S256 method.
                            val codeChallenge = TokenGenerator.INSTANCE.createToken()
                            val federationProfile = result.federationProfile
                            // appendEncodedPath keeps the path's slashes as given, while each
                            // appendQueryParameter value is encoded, so the spaces in acr_values
                            // and scope arrive escaped.
                            val url = Uri.parse(baseUrl)
                                .buildUpon()
                                .appendEncodedPath("WE.Education.IdentityServer.Web/connect/authorize")
                                .appendQueryParameter("acr_values", "tenant:$customerDomain actor:Actor_Relative idpMethod:SAML federationprofile:$federationProfile")
                                .appendQueryParameter("response_type", "code")
                                .appendQueryParameter("client_id", "YOUR_CLIENT_ID")
                                .appendQueryParameter("scope", "openid mobileapp.signin offline_access")
                                .appendQueryParameter("redirect_uri", redirectUri)
                                .appendQueryParameter("code_challenge", codeChallenge)
                                .appendQueryParameter("code_challenge_method", "S256")
                                .toString()

                            Log.d(TAG, "Loading $url")
                            loginWebView.loadUrl(url)
                        }
                    }
                }
            }
        } else {
            // Restores the history saved in onSaveInstanceState instead of restarting the sign-in,
            // and the cookies are not cleared on this path.
            loginWebView.restoreState(savedInstanceState)
        }
    }
    /**
     * Steps back in web history when it can; otherwise it clears the stored customer and display
     * name and pops this screen. It does nothing when the fragment has no activity.
     */
    fun goBack() {
        if (binding.loginWebView.canGoBack()) {
            binding.loginWebView.goBack()
        } else {
            activity?.let { act ->
                LoginStorage(act).apply {
                    setCustomer(null)
                    setCustomerDisplayName(null)
                }
                findNavController().navigateUp()
            }
        }
    }


    /**
     * Sends the full redirect URL to ApiClient.authenticate on the lifecycle scope, so the work is
     * cancelled if the fragment is destroyed. Each failure outcome is reported and ends in a
     * non-cancelable dialog that leads to goBack, while success navigates on and passes baseUrl.
     */
    fun exchangeCode(urlWithCode: String) {
        val ctx = requireContext()
        val dataSource = ApiClient(ctx, baseUrl)
        lifecycleScope.launch {
            Log.d(TAG, "Exchanging login code")
            when (val result = dataSource.authenticate(urlWithCode)) {
                is TokenResult.Error -> {
                    Log.e(TAG, "Failed to resolve code", result.error)
                    // Thrown errors go to both ErrorReporter and Crashlytics, while the
                    // status-code failure below is sent only to ErrorReporter, with the code in a
                    // JSON extra.
                    errorReporter.report("(doLoginWithReceivedCode)Error to resolve code.", throwable = result.error )
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(result.error)
                    AlertDialog.Builder(activity)
                        .setMessage(getString(R.string.login_error))
                        .setPositiveButton(R.string.ok) { di, i ->  onResolveErrorConfirmed( di, i ) }
                        .setCancelable(false)
                        .show()
                }
                is TokenResult.ResponseCode -> {
                    Log.e(TAG, "Failed to resolve code. Status code: ${result.statusCode}")
                    // The extra holds one field; for example, a 400 reply gives responseCode set
                    // to 400.
                    val extras = JSONObject().apply { put("responseCode", result.statusCode) }
                    errorReporter.report("(doLoginWithReceivedCode)Failure, to resolve code.", json = extras )
                    AlertDialog.Builder(activity)
                        .setMessage(getString(R.string.login_error))
                        .setPositiveButton(R.string.ok) { di, i ->  onResolveFailureConfirmed( di, i ) }
                        .setCancelable(false)
                        .show()
                }
                is TokenResult.Success -> {
                    val directions = LoginFragmentDirections.Companion
                    // baseUrl is the only argument passed to the next screen.
                    val action = directions.actionLoginFragmentToCitizenAppFragment(baseUrl)
                    findNavController().navigate(action)
                }
            }
        }
    }

    /**
     * runOnUiThread posts the dialog to the main thread, and when no activity is attached no
     * dialog is shown.
     */
    private fun showErrorDialog(errorMessage: String) {
        activity?.runOnUiThread {
            AlertDialog.Builder(activity)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.ok) { di, i ->  onErrorDialogConfirmed( di, i ) }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Every confirm handler has this shape: goBack runs only when a dialog instance is passed in.
     */
    private fun onErrorDialogConfirmed(dialog: DialogInterface?, which: Int) {
        if(dialog != null) {
            goBack()
        }
    }

    private fun onLoadErrorConfirmed( dialog:DialogInterface?, which:Int ) {
        if( dialog != null ) {
            // The failing page behind the blank page would load again, so the history is dropped
            // and the screen is left.
            binding.loginWebView.clearHistory()
            goBack()
        }
    }

    private fun onHttpErrorConfirmed( dialog:DialogInterface?, which:Int ) {
        if( dialog != null ) {
            // The failing page behind the blank page would load again, so the history is dropped
            // and the screen is left.
            binding.loginWebView.clearHistory()
            goBack()
        }
    }
    
    private fun onResolveErrorConfirmed( dialog:DialogInterface?, which:Int ) {
        if( dialog != null ) {
            goBack()
        }
    }

    private fun onResolveFailureConfirmed( dialog:DialogInterface?, which:Int ) {
        if( dialog != null ) {
            goBack()
        }
    }

    /**
     * Called at the end of the fade in onPageFinished, so the overlay stops taking space and
     * touches.
     */
    private fun hideProgress() {
        binding.loadingOverlay.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fail at once, with the argument name as the message, before any view
        // is built.
        customerDomain = arguments?.getString("customerDomain") ?: throw IllegalArgumentException("customerDomain")
        baseUrl = arguments?.getString("baseUrl") ?: throw IllegalArgumentException("baseUrl")
        errorReporter = ErrorReporter(baseUrl)
        
        // Handle hardware back button
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.loginWebView.canGoBack()) {
                    binding.loginWebView.goBack()
                } else {
                    context?.let { ctx ->
                        LoginStorage(ctx).apply {
                            setCustomer(null)
                            setCustomerDisplayName(null)
                        }
                        findNavController().navigateUp()
                    }
                }
            }
        })
    }
}
