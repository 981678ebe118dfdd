/*
 * Reads and writes DeleteAccountResponse as a JSON object whose only kept field is the string
 * message. Parsing scans keys with one selectName lookup and discards unknown keys with their
 * values. It checks presence only after endObject, so key order does not matter.
 */
package pc7.pandachat.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteAccountResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeleteAccountResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message")

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "DeleteAccountResponse" + ")"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): DeleteAccountResponse {
        var message: String? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null message throws unexpectedNull, while {"status":1} with no
                // message gets past the loop and throws missingProperty below.
                0 -> message = stringAdapter.fromJson(
                    reader) ?: throw Util.unexpectedNull("message", "message", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeleteAccountResponse(
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DeleteAccountResponse?) {
        // A null response is rejected here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
