// Stand-in for the app's backend server (used by tests and the start command): stored records and uploads.
package pc7.pandachat.stubs

import java.net.URI
import java.net.URLConnection
import java.net.URLEncoder
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import pc7.pandachat.data.model.File
import pc7.pandachat.data.model.Message
import pc7.pandachat.data.model.Questions
import pc7.pandachat.data.model.User

/** Credits a new account gets; `User.credits` is what is left of them, `User.limit` the total. */
internal const val CREDIT_LIMIT = 10

/** A request the stand-in turns down: answered with [status] and `{"message": …}`. */
internal class Refusal(val status: Int, message: String) : Exception(message)

internal class Account(var user: User, var password: String?)

/** [text] is what the assistant reads: the file's readable text, or the link itself. */
internal class StoredFile(val ownerId: Int, val file: File, val bytes: ByteArray, val text: String)

internal class StoredChat(val id: Int, val ownerId: Int, val uuid: String, var name: String) {
    var temperature = 0.2f
    var maxWords = 200
    val messages = mutableListOf<Message>()
    val fileIds = mutableListOf<Int>()
    var questions: Questions? = null
}

/** An upload that is not stored yet: a multipart file or a link. */
internal class Upload(
    val realname: String, val filename: String, val mimetype: String,
    val extension: String, val bytes: ByteArray, val text: String,
)

private val ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'").withZone(ZoneOffset.UTC)

internal fun isoNow(): String = ISO.format(Instant.now())

internal fun newUser(id: Int, name: String, email: String, verifiedAt: String?) = User(
    id = id, name = name, email = email, email_verified_at = verifiedAt, account_type = null,
    company = null, country = null, city = null, state = null, address_line_1 = null,
    address_line_2 = null, zip_code = null, ip = null, subscription_title = null,
    credits = CREDIT_LIMIT, limit = CREDIT_LIMIT, subscription = null,
)

internal fun urlSegment(name: String): String = URLEncoder.encode(name, Charsets.UTF_8).replace("+", "%20")

internal fun slug(name: String): String = name.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')

/** A file part: its bytes, with the text the assistant can read from them (none for binary data). */
internal fun fileUpload(name: String, contentType: String?, bytes: ByteArray): Upload {
    val mimetype = contentType?.takeUnless { it.startsWith("*/*") }
        ?: URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream"
    val extension = name.substringAfterLast('.', "").lowercase()
    var text = if (bytes.contains(0.toByte())) "" else bytes.decodeToString()
    if ('\uFFFD' in text) text = ""
    if (extension == "html" || extension == "htm") {
        text = text.replace(Regex("(?i)<(/?(p|div|h\\d|li|tr|title)\\b[^>]*|br\\s*/?)>"), "\n")
            .replace(Regex("<[^>]*>"), " ").replace(Regex("[ \\t]+"), " ")
    }
    return Upload(name, name, mimetype, extension, bytes, text.trim())
}

/** A link import (website, wikipedia, youtube, …): no fetch, the link itself is the text. */
internal fun linkUpload(type: String, url: String): Upload {
    val uri = runCatching { URI(url.trim()) }.getOrNull()
    if (uri?.host == null) throw Refusal(422, "The url field must be a valid URL.")
    val extension = type.lowercase().takeIf { it in setOf("website", "wikipedia", "youtube", "reddit") } ?: "website"
    val page = "<!DOCTYPE html><html><body><a href=\"${uri}\">${uri}</a></body></html>"
    return Upload(uri.toString(), uri.host + (uri.rawPath ?: ""), "text/html", extension, page.toByteArray(), uri.toString())
}
