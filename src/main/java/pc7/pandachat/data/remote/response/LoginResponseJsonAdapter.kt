/*
 * Maps LoginResponse to JSON and back, renaming the Kotlin property token to the JSON key
 * access_token, while user passes through the User adapter. fromJson collects both fields in
 * nullable locals during one pass over the keys, then requires each when building the result.
 * toJson writes access_token before user.
 */
package pc7.pandachat.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import pc7.pandachat.data.model.User

class LoginResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoginResponse>() {

    /**
     * Order matters: selectName returns 0 for access_token and 1 for user, matching the branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access_token", "user")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "token")

    private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java, emptySet(), "user")

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "LoginResponse" + ")"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): LoginResponse {
        var token: String? = null
        var user: User? = null

        reader.beginObject()

        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Error messages name both the property and the JSON key, for example token and
                // access_token.
                0 -> token = stringAdapter.fromJson(
                    reader) ?: throw Util.unexpectedNull("token", "access_token", reader)
                1 -> user = userAdapter.fromJson(
                    reader) ?: throw Util.unexpectedNull("user", "user", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return LoginResponse(
            token = token ?: throw Util.missingProperty("token", "access_token", reader),
            user = user ?: throw Util.missingProperty("user", "user", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("user")
        userAdapter.toJson(writer, value_.user)
        writer.endObject()
    }
}
