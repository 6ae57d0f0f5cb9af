/*
 * Forwards each download request unchanged to the fragment's onDownloadRequest handler and adds no
 * logic of its own.
 */
package com.norlelor.education.weeducationappkotlin

import app.auth.DownloadRequest

class DownloadRequestAdapter(private val fragment: CitizenAppFragment) {
    fun handleDownloadRequest(downloadRequest: DownloadRequest) {
        with(fragment) { onDownloadRequest(downloadRequest) }
    }
}
