/*
 * Converts ChangePasswordRequest to and from a JSON object with the keys "password" and
 * "new_password". Reading walks the object key by key and matches each name against a fixed
 * options table. Each value is held in a nullable local, and the request is built only after the
 * object closes, so both keys must be present and non-null. Writing emits the same two keys in a
 * fixed order. One shared String adapter serves both fields.
 */
package pc7.pandachat.data.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Maps the JSON key "password" to the password property, so renaming either side alone breaks the
 * wire format.
 */
class ChangePasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ChangePasswordRequest>() {
    /**
     * The index order here drives the when branches in fromJson: 0 is password and 1 is
     * new_password.
     */
    private val options = JsonReader.Options.of("password", "new_password")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "password")
    override fun toString(): String = buildString(43) { append("GeneratedJsonAdapter(ChangePasswordRequest)") }
    override fun fromJson(reader: JsonReader): ChangePasswordRequest {
        reader.beginObject()
        var password: String? = null
        var newPassword: String? = null
        while (reader.hasNext()) {
            // An unknown key gives -1, and its name and value are dropped; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    password = stringAdapter.fromJson(reader)
                    if (password == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("password", "password", reader);
                    }
                }
                1 -> {
                    newPassword = stringAdapter.fromJson(reader)
                    if (newPassword == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("newPassword", "new_password", reader);
                    }
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and the request fails here with a
        // missing-property error.
        return ChangePasswordRequest(password = password ?: throw com.squareup.moshi.internal.Util.missingProperty("password", "password", reader),newPassword = newPassword ?: throw com.squareup.moshi.internal.Util.missingProperty("newPassword", "new_password", reader))
    }
    override fun toJson(writer: JsonWriter, value_: ChangePasswordRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("new_password")
        stringAdapter.toJson(writer, value_.newPassword)
        writer.endObject()
    }
}
