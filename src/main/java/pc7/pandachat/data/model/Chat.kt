/*
 * Holds one chat read from JSON: identity, messages, files, suggested questions, temperature and
 * word limit.
 */
package pc7.pandachat.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Nullable properties may be absent or null in JSON, and the rest are required.
 */
@JsonClass(generateAdapter = true)
data class Chat (

    @Json(name = "id") val id: Int,

    @Json(name = "name") val name: String,

    @Json(name = "uuid") val uuid: String,

    @Json(name = "messages") val messages: List<Message>?,

    @Json(name = "last_message") val lastMessage: String?,

    @Json(name = "files") val files: List<File>?,

    @Json(name = "suggested_questions") var suggestedQuestions: Questions?,

    @Json(name = "temperature") val temperature: Float,

    @Json(name = "max_words") val maxWords: Int
)
