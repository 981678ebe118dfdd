package pc7.pandachat.data.remote.request

import com.squareup.moshi.Json

/**
 * No generated adapter; serialized through Moshi's reflective Kotlin adapter.
 */
data class LoginRequest(
    @Json(name = "email") val email: String,
    @Json(name = "password") val password: String,
)
