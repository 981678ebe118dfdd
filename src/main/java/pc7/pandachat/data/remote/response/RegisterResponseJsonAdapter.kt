/*
 * Converts a registration reply between JSON and RegisterResponse, reading the "access_token" and
 * "user" keys into its token and user fields. The adapters for those fields are taken from the
 * given Moshi once, when the adapter is built. fromJson walks the object key by key, and toJson
 * writes both keys back in a fixed order.
 */
package pc7.pandachat.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import pc7.pandachat.data.model.User

/**
 * The Moshi JSON adapter for [RegisterResponse]
 */
class RegisterResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterResponse>() {

    // Json Keys
    private val options = JsonReader.Options.of("access_token", "user")

    // Pre-prepared adapters
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")
    private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java, emptySet(), "user")

    override fun fromJson(reader: JsonReader): RegisterResponse {
        reader.beginObject()
        var token: String? = null
        var user: User? = null
        while(reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for any other key. Unknown keys
            // are skipped along with their value, so extra fields don't break parsing, and a
            // repeated key overwrites the earlier value.
            when(reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    token = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("token", "access_token", reader)
                }
                1 -> {
                    user = userAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("user", "user", reader)
                }
            }
        }
        reader.endObject()
        // Both fields are checked only after the whole object is read, so a reply like {"user":
        // {...}} with no "access_token" fails here rather than partway through parsing.
        return RegisterResponse(
                token ?: throw Util.missingProperty("token", "access_token", reader),
                user ?: throw Util.missingProperty("user", "user", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RegisterResponse?) {
        if(value_ == null) throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("user")
        userAdapter.toJson(writer, value_.user)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RegisterResponse)"
}
