/*
 * Request body holding the list of file items under the files key.
 */
package pc7.pandachat.data.remote.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadUrlRequest(
    @Json(name = "files")
    val files: List<UrlItem>
)
