/*
 * Stand-in for the Android host that starts the app: a phone cannot be had here, so Robolectric
 * plays the device. This launcher does the host's part only: it starts the service's server
 * stand-in, registers the Play services package as installed on the device, creates
 * MainApplication and MainActivity as the launcher icon would, runs the main looper until the
 * country screen shows, prints the screen and writes a screenshot, then stops the server.
 *
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
package host

import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.auth.R
import com.google.android.gms.common.GoogleApiAvailability
import com.norlelor.education.weeducationappkotlin.MainActivity
import com.sun.net.httpserver.HttpServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.ServiceServer
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    companion object {
        private lateinit var server: HttpServer

        // The server is up before the host creates the application, as the real service is already running when a phone starts the app.
        @BeforeClass @JvmStatic
        fun startServer() {
            server = ServiceServer.start(8765, Path.of("stubs/server/data"))
        }
    }

    @Test
    fun start() {
        try {
            val packageManager = RuntimeEnvironment.getApplication().packageManager
            shadowOf(packageManager).installPackage(PackageInfo().apply { packageName = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE })
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val deadline = System.currentTimeMillis() + 20_000
            while (navHost.navController.currentDestination?.id != R.id.root_destination &&
                System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idle()
            val destination = navHost.navController.currentDestination
            println("Screen: " + destination?.label + if (destination?.id == R.id.root_destination) " (country choice)" else "")
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val shot = File("target/start-screen.png")
            FileOutputStream(shot).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: " + shot.absolutePath)
        } finally {
            server.stop(0)
        }
    }
}
