package pc7.pandachat.util

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns

/**
 * Size in bytes reported by the content provider, or -1 when it is unknown (no provider, no size
 * column or a null size), which lets OkHttp fall back to a chunked upload.
 */
fun Uri.length(contentResolver: ContentResolver): Long {
    val cursor = contentResolver.query(this, arrayOf(OpenableColumns.SIZE), null, null, null)
        ?: return -1L
    cursor.use {
        val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
        if (sizeIndex != -1 && it.moveToFirst() && !it.isNull(sizeIndex)) {
            return it.getLong(sizeIndex)
        }
    }
    return -1L
}
