package pc7.pandachat.data.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Maps the JSON key chat_id to chatId in both directions.
 */
class GenerateQuestionsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<GenerateQuestionsRequest>() {
    private val options = JsonReader.Options.of("chat_id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "chatId")
    override fun toString(): String = buildString(46) { append("GeneratedJsonAdapter(GenerateQuestionsRequest)") }
    override fun fromJson(reader: JsonReader): GenerateQuestionsRequest {
        var _reader = reader
        _reader.beginObject()
        var chatId: String? = null
        while (_reader.hasNext()) {
            // 0 is chat_id; -1 marks any other key, which is skipped with its value.
            when (_reader.selectName(options)) {
                -1 -> {
                    _reader.skipName()
                    _reader.skipValue()
                }
                0 -> {
                    chatId = stringAdapter.fromJson(_reader)
                    // A JSON null for chat_id throws immediately instead of producing an object.
                    if (chatId == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("chatId", "chat_id", _reader);
                    }
                }
            }
        }
        _reader.endObject()
        // An object without chat_id, such as {}, fails here with missingProperty.
        return GenerateQuestionsRequest(chatId = chatId ?: throw com.squareup.moshi.internal.Util.missingProperty("chatId", "chat_id", _reader))
    }
    override fun toJson(writer: JsonWriter, value_: GenerateQuestionsRequest?) {
        // Null values are refused; use nullSafe() to write them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        var _writer  = writer
        _writer.beginObject()
        _writer.name("chat_id")
        stringAdapter.toJson(_writer, value_.chatId)
        _writer.endObject()
    }
}
