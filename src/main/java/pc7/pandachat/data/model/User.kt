package pc7.pandachat.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * user model.
 */
@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "id")
    val id: Int,
    @Json(name = "name")
    val name: String,
    @Json(name = "email")
    val email: String,
    @Json(name = "email_verified_at")
    val email_verified_at: String?,
    @Json(name = "account_type")
    val account_type: String?,
    @Json(name = "company")
    val company: String?,
    @Json(name = "country")
    val country: String?,
    @Json(name = "city")
    val city: String?,
    @Json(name = "state")
    val state: String?,
    @Json(name = "address_line_1")
    val address_line_1: String?,
    @Json(name = "address_line_2")
    val address_line_2: String?,
    @Json(name = "zip_code")
    val zip_code: String?,
    @Json(name = "ip")
    val ip: String?,
    @Json(name = "subscription_title")
    val subscription_title: String?,
    @Json(name = "credits")
    val credits: Int,
    @Json(name = "limit")
    val limit: Int,
    @Json(name = "subscription")
    val subscription: String?,
)
