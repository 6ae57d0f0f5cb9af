/*
 * Formats one log line per report, prefixed with the configured base URL.
 */
package app.auth

import android.util.Log
import org.json.JSONObject

/**
 * Writes error reports to the log: the base URL they concern, the message, any extras and the
 * throwable.
 */
class ErrorReporter(private val baseUrl: String) {

    fun report(message: String, json: JSONObject? = null, throwable: Throwable? = null) {
        // Example: report("Timeout", a JSON object {"code":5}) logs "[<baseUrl>] Timeout extras:
        // {"code":5}" under the tag ErrorReporter, together with any throwable's stack trace.
        val extras = if (json != null) " extras: $json" else ""
        Log.e("ErrorReporter", "[$baseUrl] $message$extras", throwable)
    }
}
