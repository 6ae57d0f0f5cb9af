package com.norlelor.education.weeducationappkotlin

class NavigationAdapter(private val fragment: CitizenAppFragment) {
    fun handleNavigation(currentAction: NavigationEvent) {
        // The event is passed to the fragment as is; nothing is filtered here.
        with(fragment) { onNavigation(currentAction) }
    }
}
