package com.norlelor.education.weeducationappkotlin

class FilePickerAdapter(private val fragment: CitizenAppFragment) {
    fun handleFilePicker(fileChooserParams: ShowFilePickerRequest) {
        // Picker parameters reach the fragment unchanged; no handling happens here.
        with(fragment) { onShowFilePicker(fileChooserParams) }
    }
}
