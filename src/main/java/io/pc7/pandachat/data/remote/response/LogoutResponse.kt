/*
 * Moshi model of a logout reply, holding the server's required message.
 */
package io.pc7.pandachat.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogoutResponse(
    @Json(name = "message") val message: String
)
