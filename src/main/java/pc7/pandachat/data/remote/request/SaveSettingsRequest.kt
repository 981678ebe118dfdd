package pc7.pandachat.data.remote.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Profile settings sent when saving the user; all nine fields are required, non-null strings.
 */
@JsonClass(generateAdapter = true)
data class SaveSettingsRequest(
    @Json(name = "account_type") val accountType: String,
    @Json(name = "name") val name: String,
    @Json(name = "company") val company: String,
    @Json(name = "city") val city: String,
    @Json(name = "state") val state: String,
    @Json(name = "address_line_1") val address1: String,
    @Json(name = "address_line_2") val address2: String,
    @Json(name = "country") val country: String,
    @Json(name = "zip_code") val zip_code: String,
)
