package com.norlelor.education.weeducationappkotlin

import kotlinx.coroutines.CoroutineScope

class RetryAfterGrantCoroutine(private val fragment: CitizenAppFragment) {
    suspend fun invokeCoroutine(coroutineScope: CoroutineScope) {
        // Picking retry in the permission dialog ends here: the overlay is hidden and nothing is
        // requested.
        with(fragment) { hideOverlay() }
    }
}
