/*
 * Every callback also receives the FileManager, letting an implementation act on it, as
 * CitizenAppFragment does by calling openFile on completion.
 */
package app.auth

/**
 * Callbacks of FileManager.download. Those sent from OkHttp's callback arrive off the main thread.
 */
interface DownloadListener {

    fun onPermissionDenied(manager: FileManager, file: DownloadRequest)

    fun onError(manager: FileManager, message: FileMessage)

    fun onStart(manager: FileManager, request: DownloadRequest)

    fun onComplete(manager: FileManager, attachment: AttachmentInfo)
}
