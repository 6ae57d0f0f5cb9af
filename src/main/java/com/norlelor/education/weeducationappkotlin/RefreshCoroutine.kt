/*
 * Handles a refresh by only hiding the fragment's overlay; nothing is reloaded here.
 */
package com.norlelor.education.weeducationappkotlin

import kotlinx.coroutines.CoroutineScope

class RefreshCoroutine(private val fragment: CitizenAppFragment) {
    suspend fun invokeCoroutine(coroutineScope: CoroutineScope) {
        with(fragment) { hideOverlay() }
    }
}
