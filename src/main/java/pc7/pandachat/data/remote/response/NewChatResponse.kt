/*
 * Describes a newly created chat: numeric chat_id, its uuid, and storage_path, stored as storage.
 */
package pc7.pandachat.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewChatResponse(
    @Json(name = "chat_id") val id: Int,
    @Json(name = "uuid") val uuid: String,
    @Json(name = "storage_path") val storage: String
)
