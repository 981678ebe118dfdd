/*
 * Holds the list of strings found under the JSON key "questions".
 */
package pc7.pandachat.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Questions (
    @Json(name = "questions") val questions: List<String>
)
