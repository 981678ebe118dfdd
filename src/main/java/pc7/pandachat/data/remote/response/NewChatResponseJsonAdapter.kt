/*
 * Serializes NewChatResponse with three mapped keys, reading chat_id through Moshi's primitive int
 * adapter and both text fields through one shared String adapter. fromJson fills three nullable
 * locals in whatever order the keys arrive and skips unknown ones. Only after endObject does it
 * insist that each key was seen. toJson always writes chat_id, uuid and storage_path in that
 * order.
 */
package pc7.pandachat.data.remote.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewChatResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewChatResponse>() {

    /**
     * Positions here fix the branch numbers: 0 is chat_id, 1 is uuid, 2 is storage_path.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("chat_id", "uuid", "storage_path")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "id")

    /**
     * This one adapter serves both uuid and storage_path, since both are plain strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "uuid")

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "NewChatResponse" + ")"

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): NewChatResponse {
        var id: Int? = null
        var uuid: String? = null
        var storage: String? = null

        reader.beginObject()

        // For {"uuid":"a","chat_id":7,"x":true,"storage_path":"p"}, uuid and chat_id fill first, x
        // is skipped, and the result is id 7, uuid a, storage p.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "chat_id", reader)
                1 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "uuid", "uuid", reader)
                2 -> storage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "storage", "storage_path", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return NewChatResponse(
            id = id ?: throw Util.missingProperty("id", "chat_id", reader),
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            storage = storage ?: throw Util.missingProperty("storage", "storage_path", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: NewChatResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chat_id")
        intAdapter.toJson(writer, value_.id)
        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)
        writer.name("storage_path")
        stringAdapter.toJson(writer, value_.storage)
        writer.endObject()
    }
}
