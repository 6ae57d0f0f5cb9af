/*
 * Runs one HTTP server per JVM serving a writable copy of the stub server data, which the stub
 * Firebase database fetches from. config() edits the Prod node in that copy and makes
 * ServiceBreakManager fetch again, and shippedConfig() restores it. Besides that it builds WebView
 * requests, starts throwaway servers with fixed answers, marks Play services as installed and runs
 * the main looper until a condition holds.
 */
package com.norlelor.education.weeducationappkotlin

import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import app.auth.ServiceBreakManager
import com.google.android.gms.common.GoogleApiAvailability
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ServiceServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.nio.file.Path

/**
 * The server stand-in on the port the app's database setting names, serving a copy of
 * stubs/server/data that tests may change. Start it in @BeforeClass, before the application.
 */
object TestService {
    private var server: HttpServer? = null
    /**
     * Created once per JVM, so edits outlast a test unless undone.
     */
    val data: Path = Files.createTempDirectory("service-data")
    const val baseUrl = "http://localhost:8765"

    fun start() {
        // Later calls from other test classes in the same JVM leave the running server and the
        // edited copy untouched.
        if (server == null) {
            File("stubs/server/data").copyRecursively(data.toFile(), overwrite = true)
            server = ServiceServer.start(8765, data)
        }
    }

    /** Changes the config tree under Config/Prod and lets the app fetch it again. */
    fun config(edit: (JSONObject) -> Unit) {
        val file = data.resolve("config.json").toFile()
        val tree = JSONObject(file.readText())
        edit(tree.getJSONObject("Config").getJSONObject("Prod"))
        file.writeText(tree.toString())
        val loaded = ServiceBreakManager::class.java.getDeclaredField("configLoaded")
        loaded.isAccessible = true
        // configLoaded is set as a static field, then startListening runs. The fetch happens on
        // the stub's threads, so config() returns before the app sees the change.
        loaded.setBoolean(null, false)
        ServiceBreakManager.INSTANCE.startListening()
    }

    /** Puts back the config as shipped (its base URL, no break, no required update) through [change]: [config], or a test's own that also waits for the fetch. */
    fun shippedConfig(change: ((JSONObject) -> Unit) -> Unit = this::config) = change { prod ->
        val shipped = JSONObject(File("stubs/server/data/config.json").readText()).getJSONObject("Config").getJSONObject("Prod")
        // Keys are copied to a list first, because removing while iterating the object's own keys
        // would break the iteration. Clearing first also drops keys a test added, such as
        // ServiceBreaks.
        prod.keys().asSequence().toList().forEach { prod.remove(it) }
        shipped.keys().forEach { prod.put(it, shipped.get(it)) }
    }

    /** A WebView request for the app's WebViewClients, as the WebView hands them over. */
    fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** A server on a free port that answers every request with this status and body, declaring [length] bytes; the connection ends after the body. */
    fun answering(status: Int, body: String, length: Int = body.length): String {
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            exchange.requestBody.readAllBytes()
            // HttpServer takes a length of 0 as chunked, so an empty body with the default length
            // is sent chunked. A declared length below the body makes the write throw, which
            // runCatching absorbs. A length above it leaves the client short when the exchange
            // closes.
            exchange.sendResponseHeaders(status, length.toLong())
            runCatching { exchange.responseBody.write(body.toByteArray()); exchange.close() }
        }
        server.start()
        // Port 0 lets the system pick a free port, read back here. This server is never stopped.
        return "http://localhost:${server.address.port}"
    }

    fun installPlayServices() {
        val packageManager = RuntimeEnvironment.getApplication().packageManager
        shadowOf(packageManager).installPackage(PackageInfo().apply { packageName = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE })
    }

    /** Runs the main looper until the condition holds; network answers arrive on other threads. */
    fun idleUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean): Boolean {
        // At the deadline one last check decides, and false is returned for the caller to assert.
        // The short sleep gives network threads time between idles.
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(10)
        }
        return condition()
    }
}
