/*
 * Chat message model whose id defaults to a fresh random UUID string when not supplied.
 */
package pc7.pandachat.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
data class Message (
    val id : String = UUID.randomUUID().toString(),
    @Json(name="content") val content : String,
    @Json(name="sender_id") val senderId : Int
)
