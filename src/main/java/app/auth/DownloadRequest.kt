/*
 * Derives the file name and MIME type once, at construction, from the download data the WebView
 * reports.
 */
package app.auth

import android.webkit.MimeTypeMap
import android.webkit.URLUtil

/**
 * A download the WebView asked for. The file name is taken from the Content-Disposition header
 * (else the URL), the MIME type from the file name's extension, and size is the content length.
 */
class DownloadRequest(val url: String, contentDisposition: String, val size: Long) {

    val fileName: String = URLUtil.guessFileName(url, contentDisposition, null)

    /**
     * Example: "Report.PDF" gives the extension "pdf". A name without a dot gives an empty
     * extension, which finds no type and falls back to octet-stream.
     */
    val mimeType: String = MimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(fileName.substringAfterLast('.', "").lowercase())
        ?: "application/octet-stream"
}
