/*
 * Tells the user a file cannot be opened without storage permission. It first hides the fragment's
 * overlay, then shows the dialog with a negative-button listener.
 */
package com.norlelor.education.weeducationappkotlin

import android.content.DialogInterface
import kotlinx.coroutines.CoroutineScope

class StoragePermissionCoroutine(private val fragment: CitizenAppFragment) {
    suspend fun invokeCoroutine(coroutineScope: CoroutineScope) {
        with(fragment) {
            hideOverlay()
            val message = "Cannot open file since application does not have storage access permissions."
            val negativeListener = DialogInterface.OnClickListener { dialog, which -> onIgnoreClicked(dialog, which) }
            showAuthDialogFor(message, negativeListener)
        }
    }

    /**
     * Returns Unit without touching the dialog or the fragment, so tapping ignore changes no state
     * here.
     */
    private fun onIgnoreClicked(dialog: DialogInterface, which: Int) = Unit
}
