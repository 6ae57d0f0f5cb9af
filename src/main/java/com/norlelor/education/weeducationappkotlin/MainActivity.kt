package com.norlelor.education.weeducationappkotlin

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.MessagesListener
import app.auth.AppVersionInfo
import app.auth.DismissListener
import app.auth.InfoDialogFragment
import app.auth.R
import app.auth.UpdateDialogFragment
import app.auth.ListItem
import app.auth.ListItemAdapter
import app.auth.MessageQueue.INSTANCE as MessageQueue
import app.auth.NotificationHandler
import app.auth.VersionListener
import app.auth.ServiceBreakListener
import app.auth.PeriodState
import app.auth.PlayServicesHandler
import app.auth.ServiceBreakManager.INSTANCE as ServiceBreakManager
import app.auth.BaseUrlListener
import app.auth.TimePeriod
import com.google.android.material.bottomsheet.BottomSheetBehavior
import databinding.ActivityMainBinding
import app.auth.AppStartup
import java.time.Instant
import java.util.Date

/**
 * Main Activity for the application.
 */
class MainActivity : AppCompatActivity(), ServiceBreakListener, BaseUrlListener, MessagesListener,
    VersionListener {

    private var baseUrl: String? = null
    var pushDestination: String? = null
    private lateinit var binding: ActivityMainBinding
    /**
     * Guards messageIsShown. showMessage and its dismiss callback both take it, so only one
     * message dialog is open at a time.
     */
    private var lock = Any()
    private var messageIsShown = false
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    lateinit var sessionHandler: OAuthHandler
    private lateinit var playServicesHandler: PlayServicesHandler
    private val messageAdapter = ListItemAdapter()

    companion object {
        private const val TAG = "MainActivity"
    }

    /**
     * Update the saved time of showing the minor update nag message
     */
    private fun saveNagInstant() {
        val prefs = applicationContext.getSharedPreferences(
            applicationContext.getString(R.string.prefs_name),
            MODE_PRIVATE
        ).edit()
        // Stored as epoch seconds, the same unit shouldShowUpdateNag reads back under this key.
        prefs.putLong("LastUpdateNagInstant", Date().toInstant().epochSecond)
        prefs.apply()
    }

    /**
     * Determine if the given break has already been saved
     */
    private fun isBreakSaved(breakToCheck: TimePeriod): Boolean {
        val prefs = getSharedPreferences(
            getString(R.string.prefs_name),
            MODE_PRIVATE
        )
        val savedCode = prefs.getString(getString(R.string.saved_break_key), null)
        // A missing saved code never matches, so an unsaved break is never treated as saved.
        return savedCode != null && savedCode == breakToCheck.encode()
    }

    /**
     * Determine if the app should be shown as out of date
     */
    private fun shouldShowUpdateNag(): Boolean {
        val sharedPref =
            applicationContext.getSharedPreferences(
                applicationContext.getString(R.string.prefs_name), MODE_PRIVATE
            )
        // The default of 0 (the epoch) means the nag has never been dismissed, so the one-day test
        // below passes at once.
        val lastInstant = sharedPref.getLong("LastUpdateNagInstant", 0L)
        // 24 * 60 * 60 = 86400 seconds. True only when strictly more than a day has passed, e.g. a
        // value saved at 1000 allows the nag again after 87400.
        return Instant.ofEpochSecond(lastInstant).plusSeconds(24 * 60 * 60L)
            .compareTo(Date().toInstant()) < 0
    }

    /**
     * Shows a message in an alert box if no other message is being shown.  If a message is already
     * being shown, then this method does nothing.
     * @param message The message to show
     */
    private fun showMessage(message: ListItem) {
        synchronized(lock) {
            if (!messageIsShown) {
                // Set before the dialog is built, so any other call made while it is open returns
                // without showing anything.
                messageIsShown = true
                val alertDialog = InfoDialogFragment()
                    .setTitle(message.getTitle(this))
                    .setMessage(message.getSubtitle(this))
                    .setIcon(message.getIconResId())
                    .setCallback(object : DismissListener {
                        override fun onDismiss() {
                            synchronized(lock) {
                                // Cleared before the next message is fetched, so the showMessage
                                // call below is not skipped.
                                messageIsShown = false
                                MessageQueue.markShown(this@MainActivity, message)
                                val nextMessage = MessageQueue.getNextMessage(this@MainActivity)
                                if (nextMessage != null) {
                                    runOnUiThread { showMessage(nextMessage) }
                                }
                            }
                        }
                    })
                alertDialog.show(supportFragmentManager, "fragment_update_app")
            }
        }
    }

    /**
     * Show the service break screen while a break is active, otherwise queue an upcoming break
     * that has not been saved yet
     */
    override fun onServiceBreakChanged(period: TimePeriod?) {
        // A null period matches neither branch. An active break replaces this activity with
        // ServiceBreakActivity in a new task.
        if (period?.getState() == PeriodState.Active) {
            val intent = Intent(this, ServiceBreakActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        } else if (period != null && period.isStartingSoon() && !isBreakSaved(period)) {
            // Only an upcoming break whose encoded form differs from the saved code is queued.
            MessageQueue.updateCurrentBreak(period)
        }
    }

    /**
     * Handle when the base-URL is not populated at startup, but is then found
     */
    override fun onBaseUrlChanged(newUrl: String) {
        // If the base-URL has not been previously set, then navigate to it now
        if (baseUrl == null) {
            // Set before posting, so any later call takes the comparison path: the same URL is
            // ignored and a different one recreates the activity.
            baseUrl = newUrl
            runOnUiThread {
                // Navigation and fragment lookup are posted to the UI thread.
                val directions = LoadingFragmentDirections.loadingDirectionsFactory.actionLoadingFragmentToSelectCustomerFragment(newUrl)
                val host =
                    supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                host.navController.navigate(directions)
            }
            return
        }

        // If the old and new URLs are different, then restart the activity
        if (baseUrl != newUrl) {
            runOnUiThread { recreate() }
        }
    }

    /**
     * Handles new version information retrieved from the service
     */
    override fun onVersionsChanged(
        latestVersion: AppVersionInfo,
        requiredVersion: AppVersionInfo,
        requiredApiVersion: Int
    ) {
        // Checks run in order and at most one dialog is shown per call. The device API is checked
        // first, then the required app version, then the optional nag. Both versions are compared
        // with the literal 5.2.0: a required version above it blocks, while a latest version above
        // it only nags.
        if (requiredApiVersion > Build.VERSION.SDK_INT) {
            // If the minimum API version is not met, then show a blocking dialog to the user to update the device
            UpdateDialogFragment()
                .withTitle(getString(R.string.update_title))
                .withMessage(getString(R.string.api_unsupported_message))
                .withShowLater(false)
                .withCallback(object : DismissListener {
                    override fun onDismiss() {
                        // Dismissing the blocking dialog sends the task to the back and finishes
                        // the activity, so the app cannot be used.
                        moveTaskToBack(true)
                        finish()
                    }
                })
                .show(supportFragmentManager, "update_app")
        } else if (requiredVersion.compareTo(AppVersionInfo("5.2.0")) > 0) {
            // If the required version is not met, then block access to the app and refer the user to update the app
            runOnUiThread {
                // Clear saved refresh token and navigate to start location
                LoginStorage(applicationContext).clearRefreshToken()
                val host =
                    supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
                host.navController.popBackStack(R.id.root_destination, false)
            }

            // Refer the user to update the application
            UpdateDialogFragment()
                .withTitle(getString(R.string.update_title))
                .withMessage(getString(R.string.required_update_message))
                .withShowLater(false)
                .withCallback(object : DismissListener {
                    override fun onDismiss() {
                        moveTaskToBack(true)
                        finish()
                    }
                })
                .show(supportFragmentManager, "update_app")
        } else if (latestVersion.compareTo(AppVersionInfo("5.2.0")) > 0 && shouldShowUpdateNag()) {
            // If there is a newer version, then show a message to the user
            UpdateDialogFragment()
                .withTitle(getString(R.string.nag_title))
                .withMessage(getString(R.string.nag_message))
                .withCallback(object : DismissListener {
                    override fun onDismiss() {
                        // The time is saved only on dismissal, so the nag keeps appearing on each
                        // version callback until it is dismissed. After that it is held back for a
                        // day.
                        saveNagInstant()
                    }
                })
                .show(supportFragmentManager, "update_app")
        }
    }


    /**
     * Populate the list of messages for the user
     */
    override fun onMessagesChanged() {
        // At most one message pops up as a dialog, but the bottom-sheet list is refreshed every
        // time.
        val nextMessage = MessageQueue.getNextMessage(this)
        if (nextMessage != null) {
            runOnUiThread { showMessage(nextMessage) }
        }

        messageAdapter.submitList(MessageQueue.getActiveMessages())
    }

    /**
     * Initialize the activity, its views and the session handler
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the handlers and views are set up.
        AppStartup.initialize()
        playServicesHandler = PlayServicesHandler(this)
        val notificationHandler = NotificationHandler(this)
        notificationHandler.requestNotificationPermission()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Check for contents of push notification
        val extras = intent.extras
        // Only covers the launching intent. Later notification taps arrive through onNewIntent.
        if (extras != null)
            notificationHandler.handleNotification(extras)

        // Setup bottom sheet for messages
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet.root)
        bottomSheetBehavior.setHideable(true)
        // The message sheet starts hidden.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)

        // Setup the message list
        val context = binding.bottomSheet.messageList.context
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        binding.overlay.setVisibility(View.GONE)
        binding.bottomSheet.messageList.addItemDecoration(dividerItemDecoration)
        val divider = AppCompatResources.getDrawable(this, R.drawable.divider)
        // Throws if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(divider!!)

        // Setup the message list layout manager
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        binding.bottomSheet.messageList.setLayoutManager(layoutManager)
        binding.bottomSheet.messageList.setAdapter(messageAdapter)

        // Restore saved state
        savedInstanceState?.let {
            // Restored before OAuthHandler is built below, so a recreated activity passes along
            // the saved base URL.
            baseUrl = savedInstanceState.getString("baseUrl")
            pushDestination = savedInstanceState.getString("pushDestination")
            messageIsShown = savedInstanceState.getBoolean("messageIsShown")
            // The recreated message dialog has lost its callback, so it is closed and its message
            // is shown again when onResume reads the queue.
            if (messageIsShown) {
                (supportFragmentManager.findFragmentByTag("fragment_update_app") as? InfoDialogFragment)?.dismiss()
                messageIsShown = false
            }
        }

        // Set up session handler
        val url: String = baseUrl.toString()
        sessionHandler = OAuthHandler(this, url, this.lifecycle)
    }

    /**
     * Handles the notification intent
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.w(TAG, "Received new intent")
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                // Collect notification details from the intent
                val domainIdString = extras.getString("domainId")
                val notificationTypeString = extras.getString("notificationType")

                // If both items are found then attempt to action the notification
                if (domainIdString != null && domainIdString.isNotEmpty() &&
                    notificationTypeString != null && notificationTypeString.isNotEmpty()
                ) {
                    // Unlike onCreate, extras are forwarded only when both domainId and
                    // notificationType are present and non-empty.
                    NotificationHandler(this).handleNotification(extras)
                }
            }
        }
    }

    /**
     * Handle pause to stop the listening for service break updates
     */
    override fun onPause() {
        super.onPause()
        // These undo the registrations in onResume, so updates reach only a resumed activity.
        ServiceBreakManager.removeBaseUrlListener(this)
        ServiceBreakManager.removeServiceBreakListener(this)
        ServiceBreakManager.removeVersionListener(this)
        MessageQueue.unregister(this)
    }

    /**
     * Handle resume to start-up the listening for service break updates
     */
    override fun onResume() {
        super.onResume()
        // Without Play services nothing is registered. The removals in onPause still run.
        if (playServicesHandler.checkAvailable()) {
            ServiceBreakManager.addBaseUrlListener(this)
            ServiceBreakManager.addServiceBreakListener(this)
            ServiceBreakManager.addVersionListener(this)
            MessageQueue.register(this)
        }
    }

    /**
     * Handles storing the state of the app
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onCreate.
        outState.putString("baseUrl", baseUrl)
        outState.putString("pushDestination", pushDestination)
        outState.putBoolean("messageIsShown", messageIsShown)
    }

    /**
     * Adds the item that opens the message sheet
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.messages_title).setOnMenuItemClickListener {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            true
        }.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return true
    }

    /**
     * Handle navigating up when the user presses the back arrow
     */
    override fun onSupportNavigateUp(): Boolean {
        val host =
            this.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.navigateUp()
        return true
    }
}
