package pc7.pandachat.data.remote.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Serialized by the generated adapter; the password property carries the JSON key "password".
 */
@JsonClass(generateAdapter = true)
data class ChangePasswordRequest(
    @Json(name = "password") val password: String,
    @Json(name = "new_password") val newPassword: String,
)
