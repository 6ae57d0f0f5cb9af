/*
 * Downloads a URL with the WebView session cookies, saves the body into the public Downloads
 * collection, and opens saved files through a chooser. download checks storage permission on older
 * releases and starts an OkHttp call. DownloadCallback handles the response, reports onStart and
 * calls saveToFile. saveToFile writes to a MediaStore row on Android 10 and later, or to a plain
 * file in Downloads before that. After the copy, the entry is either published by clearing its
 * pending flag or registered with DownloadManager. DownloadDestination then carries the final uri,
 * name and size into the AttachmentInfo given to onComplete.
 */
package app.auth

import android.Manifest
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import com.google.firebase.crashlytics.FirebaseCrashlytics
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class FileManager(context: Context) {

    /**
     * Holding the application context keeps an Activity from being retained, and it is why the
     * chooser intent needs FLAG_ACTIVITY_NEW_TASK.
     */
    private val appContext: Context = context.applicationContext

    fun getContext(): Context {
        return appContext
    }

    // ############ FILE DOWNLOAD ############

    fun download(file: DownloadRequest, callback: DownloadListener) {
        // Above Pie (API 28) the file goes through MediaStore, which needs no storage permission.
        // On 28 and below WRITE_EXTERNAL_STORAGE must already be granted, otherwise the listener
        // gets onPermissionDenied and nothing is requested.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            startDownload(file, callback)
        } else if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startDownload(file, callback)
        } else {
            callback.onPermissionDenied(this, file)
        }
    }

    private class DownloadCallback(
        private val listener: DownloadListener,
        private val manager: FileManager,
        private val request: DownloadRequest
    ) : Callback {

        /**
         * Runs on an OkHttp worker thread, like onResponse, so every listener call made here
         * arrives off the main thread.
         */
        override fun onFailure(call: Call, e: IOException) {
            Log.e("FileManager", "Failed to download file", e)
            listener.onError(manager, FileMessage("Download failed", request, null))
        }

        override fun onResponse(call: Call, response: Response) {
            // use closes the response and its body on every return path, including the early error
            // returns.
            response.use {
                // Only 200 counts as success; any other status, including 204 or 206, is reported
                // with the response attached.
                if (response.code != 200) {
                    listener.onError(
                        manager,
                        FileMessage("Server responded with status code: ${response.code}", request, response)
                    )
                    return@onResponse
                }

                Log.i("FileManager", "Download started...")
                // onStart fires before any bytes are written, so onError can still follow it.
                listener.onStart(manager, request)

                // A null destination means no body, no MediaStore row or stream could be opened,
                // the name resolved outside Downloads, or the copy failed.
                val destination = try { manager.saveToFile(
                    inputStream = response.body?.byteStream(),
                    fileName = request.fileName,
                    mimeType = request.mimeType,
                    expectedSizeBytes = request.size
                ) } catch (e: Exception) { Log.e("FileManager", "Failed to save file", e); null }
                if (destination == null) {
                    listener.onError(
                        manager,
                        FileMessage("Failed to download file. Unable to open destination", request, response)
                    )
                    return@onResponse
                }

                // The size comes from the destination: the MediaStore SIZE column on Android 10
                // and later, and the declared request size before that.
                val attachment = AttachmentInfo(
                    destination.fileName,
                    destination.uri,
                    destination.mimeType,
                    destination.size
                )
                listener.onComplete(manager, attachment)
            }
        }
    }

     private fun startDownload(request: DownloadRequest, dlListener: DownloadListener) {
         Log.i("FileManager", "Starting download of ${request.url}")

        // Cookies are read from the WebView store for this exact URL, so the request carries the
        // same session as the web pages.
        val cookie: String = CookieHelper.getCookies(request.url)
        val req = Request.Builder()
            .url(request.url)
            .header("X-Edu-App", "5.2.0")
            .header("Cookie", cookie)
            .get()

        // A new client is built for each download, so no connection pool or dispatcher is shared
        // between downloads.
        val call = OkHttpClient.Builder().build().newCall(req.build())

        try {
            call.enqueue(DownloadCallback(dlListener, this, request))
        } catch (e: IOException) {
            dlListener.onError(this, FileMessage("IOException occurred", request, null))
        }
    }

    // ############ FILE OPEN ############

    /**
     * Create a ACTION_VIEW intent that can be used to view the file with given Uri.
     *
     * @param contentUri Uri of the file or content that should be opened
     * @param mimeType MIME type of the content
     *
     * @return Chooser Intent that can be passed to startActivity to open another App on the device
     * that is capable of opening the given file type
     */
    fun createViewIntent(contentUri: Uri, mimeType: String): Intent {
        val viewIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(contentUri, mimeType)
            // Required to allow Intent to open the document
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        return Intent.createChooser(viewIntent, appContext.getString(R.string.open_file_chooser_title)).apply {
            // Required because the Intent is started from the application context
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    /**
     * Open a file with a given Uri through a chooser dialog.
     *
     * @param contentUri Uri of the file or content that should be opened
     * @param mimeType MIME type of the content
     *
     * @return `true` if an Activity was found that could open the file with the given uri
     */
    fun openFile(contentUri: Uri, mimeType: String): Boolean {
        return try {
            appContext.startActivity(createViewIntent(contentUri, mimeType))
            true
        } catch (exception: ActivityNotFoundException) {
            false
        }
    }

    private fun saveToFile(inputStream: InputStream?, fileName: String, mimeType: String, expectedSizeBytes: Long): DownloadDestination? {
        // A missing body throws here, and the caller's catch turns that into a null destination
        // and an onError.
        inputStream ?: throw IllegalArgumentException("input cannot be null")

        // Choose destination based on whether we should use MediaStore
        val destination: DownloadDestination? = when {
            // Android 10 (API 29) and later write through MediaStore; older releases write
            // directly into the public Downloads directory.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                createMediaStoreEntry(fileName, mimeType, expectedSizeBytes)
            }
            else -> {
                createLegacyFile(fileName, mimeType, expectedSizeBytes)
            }
        }

        if (destination == null) {
            return null
        }

        // Both streams are closed in finally whether or not the copy succeeds. On failure the
        // exception goes to Crashlytics, and null is returned before the entry is published or
        // registered.
        try {
            inputStream.copyTo(destination.stream)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return null
        } finally {
            inputStream.close()
            destination.stream.close()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            finishPendingEntry(destination)
        } else {
            // Before Android 10 the written file is registered with DownloadManager as a completed
            // download, using its actual length on disk. Its file uri is then replaced by the
            // content uri that DownloadManager returns for that id.
            val downloadManager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            val dmId = downloadManager.addCompletedDownload(
                destination.fileName,
                destination.fileName,
                true,
                mimeType,
                destination.uri.toFile().absolutePath,
                destination.uri.toFile().length(),
                true
            )
            destination.uri = downloadManager.getUriForDownloadedFile(dmId)
        }

        return destination
    }

    private fun createLegacyFile(fileName: String, mimeType: String, declaredFileSize: Long): DownloadDestination {
        val destinationDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
        val destinationFile = File(destinationDirectory, fileName)
        val baseDirectory = File(destinationDirectory).canonicalFile
        // Canonical paths resolve ".." and symlinks, so the name must end up strictly inside
        // Downloads. For example, "report.pdf" becomes <Downloads>/report.pdf and passes, while
        // "../report.pdf" resolves to the parent directory and is rejected with an IOException.
        if (!destinationFile.canonicalPath.startsWith(baseDirectory.path + File.separator)) {
            throw IOException("Invalid file name: $fileName")
        }

        return DownloadDestination(
            FileOutputStream(destinationFile),
            Uri.fromFile(destinationFile),
            fileName,
            mimeType,
            declaredFileSize
        )
    }

    private fun createMediaStoreEntry(fileName: String, mimeType: String, declaredFileSize: Long): DownloadDestination? {
        val values = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            put(MediaStore.Downloads.MIME_TYPE, mimeType)
            // While IS_PENDING is 1 the row stays hidden from other apps as bytes are written;
            // finishPendingEntry clears it.
            put(MediaStore.Downloads.IS_PENDING, "1")
        }

        val resolver = appContext.contentResolver
        // A failed insert yields null, which the callback reports as an unopenable destination.
        val rowUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values) ?: return null

        // need to resolve the filename that android has chosen by querying the Uri
        var resolvedFileName = fileName
        resolver.query(rowUri, arrayOf(MediaStore.Downloads.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Downloads.DISPLAY_NAME)
                if (columnIndex != -1) {
                    resolvedFileName = cursor.getString(columnIndex)
                }
            }
        }

        // DownloadDestination stores a FileOutputStream, so the stream from openOutputStream is
        // cast to that type.
        val outputStream = resolver.openOutputStream(rowUri) as FileOutputStream

        return DownloadDestination(outputStream, rowUri, resolvedFileName, mimeType, declaredFileSize)
    }

    private fun finishPendingEntry(destination: DownloadDestination) {
        val resolver = appContext.contentResolver

        val values = ContentValues().apply { put(MediaStore.Downloads.IS_PENDING, "0") }
        // Clearing the pending flag publishes the row, and this runs only after both streams have
        // been closed.
        resolver.update(destination.uri, values, null, null)

        // grab the final size of the file
        resolver.query(destination.uri, arrayOf(MediaStore.Downloads.SIZE), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Downloads.SIZE)
                if (columnIndex != -1) {
                    // The size keeps the declared value if the query returns no row or no SIZE
                    // column.
                    destination.size = cursor.getLong(columnIndex)
                }
            }
        }
    }

    /**
     * uri and size are mutable so saveToFile and finishPendingEntry can swap in the
     * DownloadManager uri and the stored size after writing.
     */
    class DownloadDestination(
        val stream: FileOutputStream,
        var uri: Uri,
        val fileName: String,
        val mimeType: String,
        var size: Long
    )
}
