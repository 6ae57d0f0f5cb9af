/*
 * Forwards a LoadError event unchanged to the fragment's onNavigation handler.
 */
package com.norlelor.education.weeducationappkotlin

class NavigationAdapter(private val fragment: CitizenAppFragment) {
    fun handleNavigation(event: LoadError) {
        with(fragment) { onNavigation(event) }
    }
}
