/*
 * Converts ChangePasswordResponse to and from JSON with Moshi, handing the nested user object to
 * the User adapter that Moshi supplies. Reading walks the object's keys once, keeps only the value
 * under user and skips everything else, then builds the response after the object closes. Writing
 * emits a single user key.
 */
package pc7.pandachat.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import pc7.pandachat.data.model.User

class ChangePasswordResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChangePasswordResponse>() {

    /**
     * selectName returns index 0 here for user, and -1 for any other key.
     */
    private val options = JsonReader.Options.of("user")

    private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java, emptySet(), "user")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ChangePasswordResponse" + ")"
    }

    override fun fromJson(reader: JsonReader): ChangePasswordResponse {
        var user: User? = null
        reader.beginObject()

        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for user fails at once; if user appears twice, the later
                    // value wins.
                    user = userAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "user", "user", reader
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A body such as {} reaches here with user still null and fails as a missing property.
        return ChangePasswordResponse(
            user = user ?: throw Util.missingProperty("user", "user", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChangePasswordResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        userAdapter.toJson(writer, value_.user)
        writer.endObject()
    }
}
