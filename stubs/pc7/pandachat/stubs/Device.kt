// Stand-in for the phone's document picker and camera (used by tests and the start command): answers the app's intents.
package pc7.pandachat.stubs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.robolectric.Shadows.shadowOf

/** Stand-in for the phone's document picker and camera, for tests and the start command. */
object Device {
    /** Answers the document picker the app opened last (OpenDocument) with a content:// URI of a file that the run makes (fileName, content) in the app's cache, served by the app's own FileProvider (authority ai.pc7.pandachat.provider). */
    fun pickDocument(activity: Activity, fileName: String, content: ByteArray) {
        val request = lastStarted(activity, Intent.ACTION_OPEN_DOCUMENT)
        val file = File(activity.cacheDir, fileName).apply { writeBytes(content) }
        val uri = FileProvider.getUriForFile(activity, "ai.pc7.pandachat.provider", file)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** Answers the camera the app opened last (TakePicture): writes a small JPEG to the output URI it was given and returns success. */
    fun takePhoto(activity: Activity) {
        val request = lastStarted(activity, MediaStore.ACTION_IMAGE_CAPTURE)
        @Suppress("DEPRECATION") val output = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
            ?: error("The camera was opened without an output URI")
        val image = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
        activity.contentResolver.openOutputStream(output)!!.use { ImageIO.write(image, "jpg", it) }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent())
    }

    /** The last activity the app started for a result with [action]; earlier ones are dropped. */
    private fun lastStarted(activity: Activity, action: String): Intent =
        generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .map { it.intent }.lastOrNull { it.action == action }
            ?: error("The app opened no activity for $action")
}
