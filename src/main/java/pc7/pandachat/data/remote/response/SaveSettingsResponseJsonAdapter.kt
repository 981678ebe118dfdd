/*
 * Converts a settings-save reply between JSON and SaveSettingsResponse, where "user" is the only
 * key kept. That key is read and written through a User adapter taken from Moshi once, when the
 * adapter is built. fromJson fills the single field while scanning keys, then builds the response
 * after the object ends.
 */
package pc7.pandachat.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import pc7.pandachat.data.model.User

class SaveSettingsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SaveSettingsResponse>() {

    // Json keys
    private val options = JsonReader.Options.of("user")

    // Pre-prepared adapters
    private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java, emptySet(), "user")

    override fun fromJson(reader: JsonReader): SaveSettingsResponse {
        reader.beginObject()
        var user: User? = null
        while(reader.hasNext()) {
            // Unknown keys (index -1) are skipped with their value. A null "user" value throws at
            // once, and a repeated "user" key keeps the last value.
            when(reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    user = userAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("user", "user", reader)
                }
            }
        }
        reader.endObject()

        // An object with no "user" key, such as {}, reaches here with user still null and throws a
        // missing-property error.
        return SaveSettingsResponse(
                user ?: throw Util.missingProperty("user", "user", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SaveSettingsResponse?) {
        if(value_ == null) throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("user")
        userAdapter.toJson(writer, value_.user)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SaveSettingsResponse)"

}
