/*
 * Hands file chooser parameters unchanged to the fragment's onShowFilePicker handler.
 */
package com.norlelor.education.weeducationappkotlin

import app.auth.FileChooserParams

class FilePickerAdapter(private val fragment: CitizenAppFragment) {
    fun handleFilePicker(fileChooserParams: FileChooserParams) {
        with(fragment) { onShowFilePicker(fileChooserParams) }
    }
}
