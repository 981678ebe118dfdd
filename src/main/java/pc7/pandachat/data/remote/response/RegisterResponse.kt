/*
 * Carries the access token and user returned on registration, keyed access_token and user.
 */
package pc7.pandachat.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import pc7.pandachat.data.model.User

@JsonClass(generateAdapter = true)
data class RegisterResponse(
    @Json(name = "access_token") val token: String,
    @Json(name = "user") val user: User
)
