/*
 * Request body holding only a chat id, sent as "chat_id".
 */
package pc7.pandachat.data.remote.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenerateQuestionsRequest(
    @Json(name = "chat_id") val chatId: String
)
