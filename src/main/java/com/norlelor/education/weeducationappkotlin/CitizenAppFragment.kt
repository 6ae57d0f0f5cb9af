/*
 * Hosts the signed-in portal in a WebView. onCreate builds an OAuthHandler and a FileManager for
 * the baseUrl argument. onViewCreated wires the WebView's clients, download listener, JavaScript
 * bridge and back handling, then calls refreshSession, which signs in, records the login, starts
 * the handler and opens the first page. A loading overlay covers the WebView from each refresh
 * until a page finishes or the page-error dialog's negative button is tapped. Later failed pings
 * and lost portal sessions both return through refreshSession, and a rejected session resets the
 * handler and pops back to the root destination.
 */
package com.norlelor.education.weeducationappkotlin

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.auth.AttachmentInfo
import app.auth.BaseUrlDownloadListener
import app.auth.CallbackHolder
import app.auth.CookieHelper
import app.auth.DownloadListener
import app.auth.DownloadRequest
import app.auth.ErrorReporter
import app.auth.FileChooserChromeClient
import app.auth.FileChooserContract
import app.auth.FileChooserParams
import app.auth.FileManager
import app.auth.FileMessage
import app.auth.FirebaseHandler
import app.auth.JavascriptBridge
import app.auth.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The signed-in screen: shows the citizen portal at baseUrl in a WebView and keeps its session.
 */
class CitizenAppFragment : Fragment(), DownloadListener {

    private lateinit var baseUrl: String
    private lateinit var sessionHandler: OAuthHandler
    private lateinit var fileManager: FileManager
    private lateinit var webView: WebView
    private lateinit var overlay: View
    /**
     * Set by setPendingFile and read only in permissionLauncher's grant branch. A null value there
     * means the grant does nothing.
     */
    private var pendingFile: DownloadRequest? = null
    /**
     * Becomes true only after the first successful refresh, so onResume never loads pages before
     * the session cookies are in place.
     */
    private var signedIn = false

    /**
     * Asks for the storage permission; the answer runs the pending download or explains why it
     * cannot.
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                // The download runs again with this fragment as the listener, so its outcome comes
                // back through the DownloadListener methods below.
                pendingFile?.let { fileManager.download(it, this) }
            } else {
                lifecycleScope.launch { StoragePermissionCoroutine(this@CitizenAppFragment).invokeCoroutine(this) }
            }
        }

    // FileChooserContract answers the page's callback itself.
    private val filePickerLauncher = registerForActivityResult(FileChooserContract()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "baseUrl" argument is required; !! throws if the navigation that opened this screen
        // gave none.
        baseUrl = requireArguments().getString("baseUrl")!!
        // MainActivity's handler is built before the base URL is known, so this screen has its own.
        sessionHandler = OAuthHandler(requireContext(), baseUrl, lifecycle)
        fileManager = FileManager(requireContext())

        // Any ping result but success means the session has to be signed in again.
        sessionHandler.addObserver { event ->
            if (event !is PingResult.Success) {
                // The observer only starts a new sign-in; RefreshCoroutine runs after the refresh
                // succeeds.
                refreshSession { RefreshCoroutine(this@CitizenAppFragment).invokeCoroutine(this) }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_citizen_app, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.web_view)
        overlay = view.findViewById(R.id.loading_overlay)

        // WebView has both JavaScript and DOM storage turned off by default.
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        // CallbackHolder's listeners take Any?, so each lambda casts its argument, and an argument
        // of the wrong type throws ClassCastException. Every event builds a fresh adapter around
        // this fragment.
        val events = CallbackHolder()
        events.loadErrorListener = { event: Any? -> NavigationAdapter(this).handleNavigation(event as LoadError) }
        events.externalLinkListener = { uri: Any? -> ExternalLinkAdapter(this).handleExternalLink(uri as Uri) }
        events.pageFinishedListener = { url: Any? -> PageFinishedAdapter(this).handlePageFinished(url as String?) }
        webView.webViewClient = CitizenWebViewClient(baseUrl, events)
        webView.webChromeClient = FileChooserChromeClient { params: Any? ->
            FilePickerAdapter(this).handleFilePicker(params as FileChooserParams)
        }
        webView.setDownloadListener(BaseUrlDownloadListener(baseUrl) { request: Any? ->
            DownloadRequestAdapter(this).handleDownloadRequest(request as DownloadRequest)
        })
        // The portal calls the bridge as window.Android.
        webView.addJavascriptInterface(JavascriptBridge(baseUrl, this), "Android")

        // Tied to viewLifecycleOwner, so the callback goes away with the view. It always consumes
        // the back press, stepping back through WebView history before closing the app.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    closeApp()
                }
            }
        })

        // Runs in refreshSession's coroutine after the cookies are set. Device registration is
        // launched separately, so start and the first page don't wait for it. signedIn is set just
        // before the page opens.
        refreshSession {
            LoginStorage(requireContext()).setLoggedIn(true)
            FirebaseHandler.setErrorReporter(ErrorReporter(baseUrl))
            lifecycleScope.launch { sessionHandler.registerDevice() }
            sessionHandler.start()
            signedIn = true
            openPushDestination(orStartPage = true)
        }
    }

    /**
     * A notification tapped while this screen shows sets its page before the activity resumes.
     */
    override fun onResume() {
        super.onResume()
        if (signedIn) openPushDestination(orStartPage = false)
    }

    /**
     * Loads the portal page a notification named and clears it; without one, the start page if
     * [orStartPage].
     */
    private fun openPushDestination(orStartPage: Boolean) {
        // Example: a pushDestination of "/inbox" loads baseUrl + "/inbox", with no separator
        // added. The value is cleared before loading so onResume cannot open it twice. When the
        // activity is not a MainActivity, there is never a destination.
        val mainActivity = activity as? MainActivity
        val destination = mainActivity?.pushDestination
        mainActivity?.pushDestination = null
        if (destination != null) webView.loadUrl(baseUrl + destination) else if (orStartPage) webView.loadUrl(baseUrl)
    }

    /**
     * Signs the session in again. On success its cookies go to the WebView and onSignedIn runs; a
     * rejected session goes back to the start, any other failure offers a retry.
     */
    private fun refreshSession(onSignedIn: suspend CoroutineScope.() -> Unit) {
        // The overlay stays up until hideOverlay runs, either from onPageFinished or from the
        // page-error dialog's negative button.
        overlay.visibility = View.VISIBLE
        lifecycleScope.launch {
            // Any result other than OK, Rejected or Unauthorized shows the retry dialog. Its
            // positive button calls refreshSession again with the same onSignedIn, so retries
            // repeat until success, rejection or closing the app.
            when (val result = sessionHandler.refreshToken()) {
                is CommunicationResult.OK -> {
                    CookieHelper.setCookies(baseUrl, result.responseCookies.map { it.toString() })
                    onSignedIn(this)
                }
                is CommunicationResult.Rejected, is CommunicationResult.Unauthorized -> navigateToHome()
                else -> showAuthDialogFor(
                    getString(R.string.citizen_session_error),
                    { _, _ -> refreshSession(onSignedIn) },
                    { _, _ -> closeApp() }
                )
            }
        }
    }

    /**
     * May arrive off the main thread (CitizenWebViewClient.shouldInterceptRequest).
     */
    fun onNavigation(event: LoadError) {
        // lifecycleScope moves the handling to the main thread and drops it once the fragment is
        // destroyed.
        lifecycleScope.launch {
            when (event) {
                // The portal lost its session.
                is LoadError.InvalidNavigation -> refreshSession {
                    // The reload happens after the refresh, so the page loads again with the new
                    // cookies.
                    webView.reload()
                    ReloadCoroutine(this@CitizenAppFragment).invokeCoroutine(this)
                }
                // The portal logged out.
                is LoadError.Empty -> navigateToHome()
                else -> showAuthDialogFor(
                    getString(R.string.citizen_page_error),
                    { _, _ -> webView.reload() },
                    { _, _ -> hideOverlay() }
                )
            }
        }
    }

    fun onPageFinished(url: String?) {
        // The url is ignored; any finished load hides the overlay.
        hideOverlay()
    }

    fun onOpenExternalLink(uri: Uri) {
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    fun onShowFilePicker(fileChooserParams: FileChooserParams) {
        filePickerLauncher.launch(fileChooserParams)
    }

    fun onDownloadRequest(downloadRequest: DownloadRequest) {
        fileManager.download(downloadRequest, this)
    }

    /**
     * Called by the JavaScript bridge with a file name and the file's address.
     */
    fun downloadFile(fileName: String, href: String) {
        // Example: fileName "a.pdf" yields the header attachment; filename="a.pdf", from which
        // DownloadRequest takes the name a.pdf and the PDF type. The size is passed as -1.
        fileManager.download(DownloadRequest(href, "attachment; filename=\"$fileName\"", -1L), this)
    }

    fun setPendingFile(file: DownloadRequest) {
        pendingFile = file
    }

    // FileManager may call these off the main thread.

    override fun onPermissionDenied(manager: FileManager, file: DownloadRequest) {
        lifecycleScope.launch { PermissionDialogCoroutine(this@CitizenAppFragment, manager, file).invokeCoroutine(this) }
    }

    override fun onError(manager: FileManager, message: FileMessage) {
        lifecycleScope.launch { DownloadFailedCoroutine(this@CitizenAppFragment).invokeCoroutine(this) }
    }

    override fun onStart(manager: FileManager, request: DownloadRequest) = Unit

    override fun onComplete(manager: FileManager, attachment: AttachmentInfo) {
        // Hands the finished file straight back to the manager, which opens it by content URI and
        // MIME type.
        manager.openFile(attachment.contentUri, attachment.mimeType)
    }

    // The bridge may call these on its own thread.

    fun closeApp() {
        lifecycleScope.launch { requireActivity().finish() }
    }

    fun loadStartPage() {
        lifecycleScope.launch { webView.loadUrl(baseUrl) }
    }

    /**
     * Forgets the session and returns to the root destination, which starts the sign-in again.
     */
    fun navigateToHome() {
        lifecycleScope.launch {
            sessionHandler.reset()
            // false keeps root_destination itself on the stack and pops everything above it. reset
            // runs before the pop.
            findNavController().popBackStack(R.id.root_destination, false)
        }
    }

    fun showAuthDialogFor(
        message: String,
        positive: DialogInterface.OnClickListener,
        negative: DialogInterface.OnClickListener
    ) {
        // Both overloads build non-cancelable dialogs, so the back key and outside taps are
        // ignored and only the buttons close them.
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.dialog_positive_button, positive)
            .setNegativeButton(R.string.dialog_negative_button, negative)
            .setCancelable(false)
            .show()
    }

    fun showAuthDialogFor(message: String, negative: DialogInterface.OnClickListener) {
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setNegativeButton(R.string.ok, negative)
            .setCancelable(false)
            .show()
    }

    fun hideOverlay() {
        overlay.visibility = View.GONE
    }
}
