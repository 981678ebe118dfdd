/*
 * Converts UserResponse to and from a JSON object whose only recognised field, data, is handed to
 * a User adapter obtained from Moshi. Reading loops over the fields, keeps the last User read, and
 * checks only at the end that one was found. Writing always emits exactly that one field.
 */
package pc7.pandachat.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class UserResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val userAdapter: JsonAdapter<User> = moshi.adapter(User::class.java, emptySet(), "user")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UserResponse").append(')')
  }

  public override fun fromJson(reader: JsonReader): UserResponse {
    var user: User? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 when the name is data and -1 for any other name, so extra fields sent
      // by the server are skipped instead of failing.
      when (reader.selectName(options)) {
        // An explicit null for data throws at once. If data appears twice, the later value
        // overwrites the earlier one.
        0 -> user = userAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with no data field reaches this point with user still null, and missingProperty
    // throws.
    return UserResponse(
        user = user ?: throw Util.missingProperty("user", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: UserResponse?) {
    // Null is rejected rather than written as JSON null, so nullable values need the nullSafe
    // wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    userAdapter.toJson(writer, value_.user)
    writer.endObject()
  }
}
