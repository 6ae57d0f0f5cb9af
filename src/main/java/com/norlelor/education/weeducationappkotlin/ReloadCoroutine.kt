/*
 * Handles a reload the same way as a refresh, by hiding the fragment's overlay.
 */
package com.norlelor.education.weeducationappkotlin

import kotlinx.coroutines.CoroutineScope

class ReloadCoroutine(private val fragment: CitizenAppFragment) {
    suspend fun invokeCoroutine(coroutineScope: CoroutineScope) {
        with(fragment) { hideOverlay() }
    }
}
