package com.norlelor.education.weeducationappkotlin

import android.Manifest
import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import app.auth.DownloadRequest
import app.auth.FileManager
import app.auth.StringIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PermissionDialogCoroutine(
    private val fragment: CitizenAppFragment,
    private val fileManager: FileManager,
    private val pendingFile: DownloadRequest
) {
    suspend fun invokeCoroutine(coroutineScope: CoroutineScope) {
        with(fragment) {
            // The message comes from app resources through the file manager's context.
            val message = fileManager.getContext().getString(StringIds.storagePermissionMessage)
            val positiveListener = DialogInterface.OnClickListener { dialog, which ->
                onGrantClicked(pendingFile, dialog, which)
            }

            val negativeListener = DialogInterface.OnClickListener { dialog, which ->
                onRetryClicked(dialog, which)
            }

            showAuthDialogFor(message, positiveListener, negativeListener)
        }
    }

    private fun CitizenAppFragment.onGrantClicked(
        pendingFile: DownloadRequest,
        dialog: DialogInterface,
        which: Int
    ) {
        // The file is stored before the request, so it is already set when the permission answer
        // arrives.
        setPendingFile(pendingFile)
        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun CitizenAppFragment.onRetryClicked(dialog: DialogInterface, which: Int) {
        // Click listeners cannot suspend, so retry runs in a coroutine bound to the fragment's
        // lifecycle and is cancelled with it.
        lifecycleScope.launch {
            RetryAfterGrantCoroutine(fragment = this@onRetryClicked).invokeCoroutine(this)
        }
    }
}
