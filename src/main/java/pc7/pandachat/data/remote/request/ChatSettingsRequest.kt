/*
 * Request body carrying a chat's name, temperature and max_words under snake_case JSON keys.
 */
package pc7.pandachat.data.remote.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatSettingsRequest(
    @Json(name = "name") val name: String,
    @Json(name = "temperature") val temperature: Double,
    @Json(name = "max_words") val maxWords: Int,
)
