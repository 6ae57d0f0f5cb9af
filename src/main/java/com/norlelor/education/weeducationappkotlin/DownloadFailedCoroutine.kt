/*
 * Shows a long Snackbar saying the download failed, anchored to the fragment's view.
 */
package com.norlelor.education.weeducationappkotlin

import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope

class DownloadFailedCoroutine(private val fragment: CitizenAppFragment) {
    suspend fun invokeCoroutine(coroutineScope: CoroutineScope) {
        with(fragment) {
            // requireView needs the fragment to have a view at this moment.
            Snackbar.make(requireView(), "Download failed", Snackbar.LENGTH_LONG).show()
        }
    }
}
