/*
 * Asks the user, through the fragment's auth dialog, whether to grant storage write permission for
 * a pending download. The message text comes from the FileManager's context resources. Granting
 * stores the download on the fragment and then launches the permission request. Declining starts
 * PermissionDeclinedCoroutine in the fragment's lifecycle scope. Neither path runs until the user
 * taps a dialog button.
 */
package com.norlelor.education.weeducationappkotlin

import android.Manifest
import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import app.auth.DownloadRequest
import app.auth.FileManager
import app.auth.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PermissionDialogCoroutine(
    private val fragment: CitizenAppFragment,
    private val fileManager: FileManager,
    private val pendingFile: DownloadRequest
) {
    suspend fun invokeCoroutine(coroutineScope: CoroutineScope) {
        with(fragment) {
            val message = fileManager.getContext().getString(R.string.storage_permission_message)
            // The listener passes on the constructor's pendingFile, so each instance of this class
            // serves exactly one download.
            val positiveListener = DialogInterface.OnClickListener { dialog, which ->
                onGrantClicked(pendingFile, dialog, which)
            }

            val negativeListener = DialogInterface.OnClickListener { dialog, which ->
                onDeclineClicked(dialog, which)
            }

            showAuthDialogFor(message, positiveListener, negativeListener)
        }
    }

    private fun CitizenAppFragment.onGrantClicked(
        pendingFile: DownloadRequest,
        dialog: DialogInterface,
        which: Int
    ) {
        // The request is stored first, so the fragment already holds it when the permission prompt
        // starts.
        setPendingFile(pendingFile)
        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun CitizenAppFragment.onDeclineClicked(dialog: DialogInterface, which: Int) {
        // Click listeners cannot suspend, so this runs in a coroutine bound to the fragment's
        // lifecycle and is cancelled with it.
        lifecycleScope.launch {
            PermissionDeclinedCoroutine(fragment = this@onDeclineClicked).invokeCoroutine(this)
        }
    }
}
