/*
 * Holds a CitizenAppFragment so a suspend call can act on it; invoking it only calls that
 * fragment's hideOverlay.
 */
package com.norlelor.education.weeducationappkotlin

import kotlinx.coroutines.CoroutineScope

class PermissionDeclinedCoroutine(private val fragment: CitizenAppFragment) {
    suspend fun invokeCoroutine(coroutineScope: CoroutineScope) {
        // Declining in the permission dialog ends here: the overlay is hidden and nothing is
        // requested.
        with(fragment) { hideOverlay() }
    }
}
