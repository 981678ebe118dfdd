package pc7.pandachat

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command (./start), not a test: runs the app from its manifest in Robolectric
 * against the backend stand-in, prints what the onboarding screen and, after logging in a demo
 * user, the home screen show, and saves pictures of them under target/ where native graphics run.
 */
@RunWith(AndroidJUnit4::class)
class StartApp {
    @get:Rule(order = 0)
    val backend = Backend()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        backend.register("Demo User", "demo@example.com", "demo-password")
        val app = launchApp()
        compose.waitForText("PandaChat")
        show("onboarding", app)
        compose.logIn("demo@example.com", "demo-password")
        show("home", app)
    }

    private fun show(screen: String, app: androidx.test.core.app.ActivityScenario<*>) {
        compose.waitForIdle()
        println("== $screen screen (Compose semantics tree)\n" + compose.onRoot().printToString(Int.MAX_VALUE))
        if (GraphicsMode.Mode.NATIVE.name != System.getProperty("robolectric.graphicsMode")) return
        ShadowLooper.idleMainLooper()
        app.onActivity {
            val view = it.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/$screen-screen.png")
            file.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
            println("== picture of the $screen screen: ${file.absolutePath}")
        }
    }
}
