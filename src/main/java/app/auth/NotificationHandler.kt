/*
 * Turns a push notification's extras into a web route stored in MainActivity.pushDestination, and
 * decides whether the notification's customer can be used directly. handleNotification reads the
 * login state and current customer from LoginStorage. When the customer matches or the user is
 * logged out, the route is set at once. When logged in to a different customer, a consent dialog
 * is shown; confirming it sets the route, resets the session and switches customer. Switching
 * stores the domainId and customerName from the extras and pops navigation back to the root
 * destination. requestNotificationPermission asks for POST_NOTIFICATIONS separately.
 */
package app.auth

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import com.norlelor.education.weeducationappkotlin.LoginStorage
import com.norlelor.education.weeducationappkotlin.MainActivity

class NotificationHandler(private val mainActivity: MainActivity) {

    private val preferences = LoginStorage(mainActivity.applicationContext)

    private fun absenceRoute(): String {
        return "/WE.Education.Citizen.Absence/ReportedAbsence/Index/-1"
    }

    /**
     * Each route builder returns null when a required extra is missing, and callers then leave
     * pushDestination unchanged.
     */
    private fun vacationRoute(extras: Bundle): String? {
        val personId = extras.getString("personId") ?: return null
        return "/WE.Education.Citizen.Vacation.Web/?personId=${personId}"
    }

    private fun newsRoute(extras: Bundle): String? {
        val id = extras.getString("newsId") ?: return null
        return "/WE.Education.NewsWebModule/News/Show?newsId=${id}"
    }

    private fun conversationRoute(extras: Bundle): String? {
        val id = extras.getString("conversationId") ?: return null
        return "/WE.Education.Message.Web/Conversation?conversationId=${id}"
    }

    private fun documentRoute(extras: Bundle): String? {
        val id = extras.getString("documentId") ?: return null
        val childId = extras.getString("childId") ?: return null
        return "/DocumentationPreschool.Citizen/#/post/${childId}/${id}"
    }

    private fun planningRoute(extras: Bundle): String? {
        val childId = extras.getString("childId") ?: return null
        return "/PlanningAndFollowUp.Citizen/#/home/${childId}?sortByLatest=true"
    }

    /**
     * This builder reads its id from the conversationId extra, not from newsId.
     */
    private fun newsWebRoute(extras: Bundle): String? {
        val id = extras.getString("conversationId") ?: return null
        return "/News.Web/#/home?newsId=${id}"
    }

    private fun resolveRoute(extras: Bundle): String? {
        val type = extras.getString("notificationType") ?: return null

        // Matching ignores case: notificationType "NewMessage" with conversationId "42" yields
        // /WE.Education.Message.Web/Conversation?conversationId=42. Unknown types print a message
        // and give null.
        return when (type.lowercase()) {
            "newspushnotification" -> newsWebRoute(extras)
            "vacation" -> vacationRoute(extras)
            "absence" -> absenceRoute()
            "newmessage" -> conversationRoute(extras)
            "edwisenews" -> newsRoute(extras)
            "planningandfollowupprofessional" -> planningRoute(extras)
            "pedagogicaldocumentationpreschool" -> documentRoute(extras)
            else -> {
                System.out.print("Not supported notificationType")
                null
            }
        }
    }

    /**
     * The country is read before the early returns, and nothing is saved unless domainId and
     * customerName are both present and non-empty.
     */
    private fun storeCustomer(extras: Bundle) {
        val country = preferences.getSelectedCountry()
        val domainId = extras.getString("domainId") ?: return
        val customerName = extras.getString("customerName") ?: return
        val customer = CustomerInfo(domainId, customerName)

        if (domainId.isNotEmpty() && customerName.isNotEmpty()) {
            preferences.saveCountryDomain(country, customer)
        }
    }

    private fun navigateToDestination(extras: Bundle) {
        // The customer fields are written even when the extras lack these keys, in which case null
        // is passed to LoginStorage.
        preferences.setCustomer(extras.getString("domainId"))
        preferences.setCustomerDisplayName(extras.getString("customerName"))
        storeCustomer(extras)

        val navHost = mainActivity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Passing false keeps root_destination on the stack and removes everything above it.
        navHost.navController.popBackStack(R.id.root_destination, false)
    }

    private fun switchCustomer(extras: Bundle) {
        // The session is reset before the new customer is stored and navigation returns to root.
        mainActivity.sessionHandler.reset()
        navigateToDestination(extras)
    }

    private fun showConsentDialog(extras: Bundle) {
        val customerName = extras.getString("customerName") ?: mainActivity.getString(R.string.default_customer_name)
        val title = mainActivity.getString(R.string.customer_switch_title, customerName)

        AlertDialog.Builder(mainActivity).apply {
            setTitle(title)
            setMessage(mainActivity.getString(R.string.customer_switch_message))
            setPositiveButton(mainActivity.getString(R.string.dialog_positive_button)) { dialog, _ ->
                dialog.dismiss()
                // The route is resolved only after the user confirms, so cancelling leaves
                // pushDestination as it was.
                val destination = resolveRoute(extras)
                if (destination != null) {
                    mainActivity.pushDestination = destination
                }
                switchCustomer(extras)
            }
            setNegativeButton(mainActivity.getString(R.string.dialog_negative_button)) { dialog, _ ->
                dialog.dismiss()
            }
            // The dialog is not cancelable, so it closes only through one of its two buttons.
            setCancelable(false)
        }.create().show()
    }

    fun handleNotification(extras: Bundle) {
        val domainId = extras.getString("domainId")
        val type = extras.getString("notificationType")
        val currentCustomer = preferences.getCustomer()
        val loggedIn = preferences.isLoggedIn()
        val currentCountry = preferences.getSelectedCountry()

        // A notification without a domainId or type clears any pending destination.
        if (domainId.isNullOrEmpty() || type.isNullOrEmpty()) {
            mainActivity.pushDestination = null
        } else {
            // Customer ids are compared ignoring case, and when the user is logged out the route
            // is taken without a dialog.
            if (domainId.equals(currentCustomer, ignoreCase = true) || !loggedIn) {
                val destination = resolveRoute(extras)
                if (destination != null) {
                    mainActivity.pushDestination = destination
                }
            } else {
                showConsentDialog(extras)
            }
        }

        // Only navigate if logged out and a country has been selected.
        if(!loggedIn && currentCountry != 0) {
            // Reached after either branch above, but only when logged out with a nonzero country.
            // The dialog path needs a logged-in user, so it never gets here.
            navigateToDestination(extras)
        }
    }

    fun requestNotificationPermission() {
        // registerForActivityResult must run before the activity reaches STARTED, so this method
        // has to be called early in the lifecycle. Each call registers a new launcher.
        val requestPermissionLauncher = mainActivity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            logPermissionResult(isGranted)
        }

        val hasPermission = ContextCompat.checkSelfPermission(
            mainActivity,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED

        if (hasPermission) {
            Log.i("NotificationHandler", "Notification permission granted")
        } else {
            // The runtime request is made only on Android 13 (API 33) and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    companion object {
        private fun logPermissionResult(isGranted: Boolean) {
            if (isGranted) {
                Log.i("NotificationHandler", "Notification permission granted")
            } else {
                Log.i("NotificationHandler", "Notification permission denied")
            }
        }
    }
}
