/*
 * Streams the bytes behind an Android content URI as an OkHttp request body, taking the media type
 * from the content resolver and the length from the length helper.
 */
package pc7.pandachat.data.remote.request

import android.content.ContentResolver
import android.net.Uri

import java.io.IOException

import kotlin.io.use

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

import pc7.pandachat.util.length

class ContentUriRequestBody(
        private val contentResolver: ContentResolver,
        private val contentUri: Uri
) : RequestBody() {

    override fun contentType() = contentResolver.getType(contentUri)?.toMediaTypeOrNull()

    override fun contentLength() = contentUri.length(contentResolver)

    /**
     * Opens a new stream on every call and closes it through use, even if writeAll fails; a null
     * stream becomes an IOException.
     */
    override fun writeTo(bufferedSink: BufferedSink) {
        val stream = contentResolver.openInputStream(contentUri)
                ?: throw IOException("Couldn't open content URI for reading")

        stream.source().use { source ->
            bufferedSink.writeAll(source)
        }
    }

}
