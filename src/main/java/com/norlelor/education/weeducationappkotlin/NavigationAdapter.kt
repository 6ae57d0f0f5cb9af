package com.norlelor.education.weeducationappkotlin

class NavigationAdapter(private val fragment: CitizenAppFragment) {
    fun handleNavigation(currentAction: LoadError) {
        // The event is passed to the fragment as is; nothing is filtered here.
        with(fragment) { onNavigation(currentAction) }
    }
}
