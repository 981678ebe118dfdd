/*
 * Describes one file as read from JSON, with every field required except url, which may be null.
 */
package pc7.pandachat.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class File (
    val id: Int,
    val realname: String,
    val filename: String,
    val slug: String,
    val mimetype: String,
    val extension: String,
    val created_at: String,
    val uuid: String,
    val url: String?
)
