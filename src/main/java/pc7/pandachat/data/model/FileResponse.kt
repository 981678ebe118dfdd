package pc7.pandachat.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON body wraps the file under a "data" key.
 */
@JsonClass(generateAdapter = true)
data class FileResponse(
    @Json(name = "data") val file: File,
)
