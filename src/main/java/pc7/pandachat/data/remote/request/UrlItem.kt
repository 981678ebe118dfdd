/*
 * One file entry with a type string and a url string, both required in JSON.
 */
package pc7.pandachat.data.remote.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UrlItem(
    @Json(name = "type")
    val type: String,
    @Json(name = "url")
    val url: String
)
