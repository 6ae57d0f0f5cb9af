/*
 * Relays a finished page's URL, which may be null, to the fragment's onPageFinished.
 */
package com.norlelor.education.weeducationappkotlin

class PageFinishedAdapter(private val fragment: CitizenAppFragment) {
    fun handlePageFinished(url: String?) {
        with(fragment) { onPageFinished(url) }
    }
}
