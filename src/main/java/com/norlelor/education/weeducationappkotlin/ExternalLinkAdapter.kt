/*
 * Passes an external link's Uri straight to the fragment's onOpenExternalLink handler.
 */
package com.norlelor.education.weeducationappkotlin

import android.net.Uri

class ExternalLinkAdapter(private val fragment: CitizenAppFragment) {
    fun handleExternalLink(uri: Uri) {
        with(fragment) { onOpenExternalLink(uri) }
    }
}
