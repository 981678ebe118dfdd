/*
 * Holds the user sent back after settings are saved, keyed by "user".
 */
package pc7.pandachat.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import pc7.pandachat.data.model.User

@Suppress("unused")
@JsonClass(generateAdapter = true)
data class SaveSettingsResponse(@Json(name = "user") val user: User)
