/*
 * Maps GenerateQuestionsRequest to and from a JSON object whose single required key is "chat_id".
 * fromJson skips any other keys, keeps the last chat_id it sees, and fails if that value is null
 * or absent. toJson writes just that key.
 */
package pc7.pandachat.data.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GenerateQuestionsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<GenerateQuestionsRequest>() {
    private val options = JsonReader.Options.of("chat_id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "chatId")
    /**
     * The capacity 46 equals the length of the fixed text.
     */
    override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(GenerateQuestionsRequest)") }
    override fun fromJson(reader: JsonReader): GenerateQuestionsRequest {
        reader.beginObject()
        var chatId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    chatId = stringAdapter.fromJson(reader)
                    if (chatId == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("chatId", "chat_id", reader);
                    }
                }
            }
        }
        reader.endObject()
        // This runs only after endObject, so an object without chat_id, such as {}, fails here
        // with a missing-property error.
        return GenerateQuestionsRequest(chatId = chatId ?: throw com.squareup.moshi.internal.Util.missingProperty("chatId", "chat_id", reader))
    }
    /**
     * A null request throws; callers that need null output must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: GenerateQuestionsRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chat_id")
        stringAdapter.toJson(writer, value_.chatId)
        writer.endObject()
    }
}
