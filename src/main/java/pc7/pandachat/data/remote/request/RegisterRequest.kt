package pc7.pandachat.data.remote.request

import com.squareup.moshi.Json

/**
 * No generated adapter; serialized through Moshi's reflective Kotlin adapter.
 */
data class RegisterRequest(
    @Json(name = "name") val name: String,
    @Json(name = "email") val email: String,
    @Json(name = "password") val password: String,
    @Json(name = "password_confirmation") val passwordConfirmation: String,
)
