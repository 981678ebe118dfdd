/*
 * Wraps the user returned after a password change, under JSON key user.
 */
package pc7.pandachat.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import pc7.pandachat.data.model.User

@JsonClass(generateAdapter = true)
data class ChangePasswordResponse(@Json(name = "user") val user: User)
