/*
 * Reads and writes ChatSettingsRequest as a JSON object with the keys "name", "temperature" and
 * "max_words". fromJson accepts the keys in any order and routes each one to a typed adapter for
 * String, double or int. Results stay in nullable locals until endObject, and only then is the
 * request built, so all three keys are required. toJson writes the three keys in a fixed order and
 * rejects a null request.
 */
package pc7.pandachat.data.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ChatSettingsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ChatSettingsRequest>() {
    /**
     * Positions 0, 1 and 2 here must line up with the when branches and with the adapter each
     * branch uses.
     */
    private val options = JsonReader.Options.of("name", "temperature", "max_words")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "name")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, kotlin.collections.emptySet(), "temperature")
    /**
     * maxWords is read through the int adapter, so a fractional number such as 2.5 is rejected
     * rather than truncated.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, kotlin.collections.emptySet(), "maxWords")
    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(ChatSettingsRequest)") }
    override fun fromJson(reader: JsonReader): ChatSettingsRequest {
        reader.beginObject()
        var name: String? = null
        var temperature: Double? = null
        var maxWords: Int? = null
        while (reader.hasNext()) {
            // -1 means the key is not in options; its name and value are skipped so that extra
            // fields do not break parsing. When a key repeats, the last value is kept.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("name", "name", reader);
                    }
                }
                1 -> {
                    temperature = doubleAdapter.fromJson(reader)
                    if (temperature == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("temperature", "temperature", reader);
                    }
                }
                2 -> {
                    maxWords = intAdapter.fromJson(reader)
                    if (maxWords == null) {
                        throw com.squareup.moshi.internal.Util.unexpectedNull("maxWords", "max_words", reader);
                    }
                }
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local null. The first such field, checked in the
        // order name, temperature, maxWords, throws a missing-property error.
        return ChatSettingsRequest(name = name ?: throw com.squareup.moshi.internal.Util.missingProperty("name", "name", reader),temperature = temperature ?: throw com.squareup.moshi.internal.Util.missingProperty("temperature", "temperature", reader),maxWords = maxWords ?: throw com.squareup.moshi.internal.Util.missingProperty("maxWords", "max_words", reader))
    }
    override fun toJson(writer: JsonWriter, value_: ChatSettingsRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("temperature")
        doubleAdapter.toJson(writer, value_.temperature)
        writer.name("max_words")
        intAdapter.toJson(writer, value_.maxWords)
        writer.endObject()
    }
}
