/*
 * Writes, reads and clears cookies in the shared WebView CookieManager so native HTTP requests can
 * carry the WebView session. setCookies also adds a fixed approval cookie, and removeAllCookies
 * suspends until clearing has finished.
 */
package app.auth

import android.webkit.CookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.HttpCookie
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object CookieHelper {

    fun setCookies(baseUrl: String, cookies: List<String>) {
        val manager = CookieManager.getInstance()

        cookies.forEach { cookie ->
            manager.setCookie(baseUrl, cookie)
        }

        val approval = HttpCookie("approvalCookie", "userApproval")
        manager.setCookie(baseUrl, approval.toString())
    }

    fun getCookies(baseUrl: String): String {
        // Returns an empty string instead of null when nothing is stored, so the result can go
        // straight into a Cookie header.
        return CookieManager.getInstance().getCookie(baseUrl) ?: ""
    }

    suspend fun removeAllCookies() {
        return withContext(Dispatchers.Main) {
            // Runs on Main and resumes only from the removal callback, so the caller continues
            // after the cookies are gone.
            suspendCoroutine { continuation ->
                CookieManager.getInstance().removeAllCookies {
                    continuation.resume(Unit)
                }
            }
        }
    }
}
