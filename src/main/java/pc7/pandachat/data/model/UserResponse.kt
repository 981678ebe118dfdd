/*
 * Wraps the single User that the server sends under the JSON field data.
 */
package pc7.pandachat.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserResponse(
    @Json(name = "data") val user: User,
)
