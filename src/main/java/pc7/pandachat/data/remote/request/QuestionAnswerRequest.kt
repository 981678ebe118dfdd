package pc7.pandachat.data.remote.request

import com.squareup.moshi.Json

/**
 * No generated adapter; serialized through Moshi's reflective Kotlin adapter.
 */
data class QuestionAnswerRequest(
    @Json(name = "question") val question: String,
    @Json(name = "answer") val answer: String,
)
