/*
 * Moshi model of an account-deletion reply carrying one required message string.
 */
package pc7.pandachat.data.remote.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteAccountResponse(
    @Json(name = "message") val message: String
)
