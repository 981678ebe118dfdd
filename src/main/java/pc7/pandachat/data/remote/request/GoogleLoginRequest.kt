package pc7.pandachat.data.remote.request

import com.squareup.moshi.Json

/**
 * Carries the Google ID token. No generated adapter; serialized through Moshi's reflective Kotlin
 * adapter.
 */
data class GoogleLoginRequest(
    @Json(name = "token") val token: String,
)
