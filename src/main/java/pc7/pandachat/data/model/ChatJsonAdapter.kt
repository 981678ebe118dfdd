/*
 * Reads and writes Chat objects as JSON, handing each field to a Moshi adapter obtained once in
 * the constructor. fromJson walks the object key by key and matches names against a fixed table
 * whose positions map to the when branches. It collects values into local nullable variables, and
 * only after the object closes does it check the required ones and build the Chat. toJson writes
 * every key in the same order. The Moshi instance must be able to supply adapters for Message,
 * File and Questions.
 */
package pc7.pandachat.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChatJsonAdapter(moshi: Moshi) : JsonAdapter<Chat>() {
    /**
     * The order of these names is the contract with fromJson: position 0 is id and position 8 is
     * max_words, so reordering them without changing the when branches would put values into the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name",
        "uuid", "messages", "last_message", "files", "suggested_questions", "temperature",
        "max_words")

    /**
     * Shared by id and max_words, since both are non-null Int values.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "name")

    private val nullableListOfMessageAdapter: JsonAdapter<List<Message>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Message::class.java),
            emptySet(), "messages")

    /**
     * Kept apart from stringAdapter so that a JSON null for last_message is accepted instead of
     * raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "lastMessage")

    private val nullableListOfFileAdapter: JsonAdapter<List<File>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, File::class.java),
            emptySet(), "files")

    private val nullableQuestionsAdapter: JsonAdapter<Questions?> =
        moshi.adapter(Questions::class.java, emptySet(), "suggestedQuestions")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
        "temperature")

    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("Chat").append(')')
    }

    override fun fromJson(reader: JsonReader): Chat {
        // Each local starts as null, so after the loop a null means the key never appeared or, for
        // nullable fields, was null.
        var id: Int? = null
        var name: String? = null
        var uuid: String? = null
        var messages: List<Message>? = null
        var lastMessage: String? = null
        var files: List<File>? = null
        var suggestedQuestions: Questions? = null
        var temperature: Float? = null
        var maxWords: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required fields reject an explicit null at once, naming both the property and
                // the JSON key, so "max_words": null is reported as maxWords at max_words.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                2 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid",
                        "uuid", reader)
                // Optional fields store whatever the adapter returns, null included, and a
                // repeated key overwrites the earlier value.
                3 -> messages = nullableListOfMessageAdapter.fromJson(reader)
                4 -> lastMessage = nullableStringAdapter.fromJson(reader)
                5 -> files = nullableListOfFileAdapter.fromJson(reader)
                6 -> suggestedQuestions = nullableQuestionsAdapter.fromJson(reader)
                7 -> temperature = floatAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("temperature", "temperature", reader)
                8 -> maxWords = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "maxWords", "max_words", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing required keys are found only here, after endObject, so an object lacking id
        // fails even when every other field was valid.
        return Chat(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
                messages = messages,
                lastMessage = lastMessage,
                files = files,
                suggestedQuestions = suggestedQuestions,
                temperature = temperature ?: throw Util.missingProperty("temperature",
                        "temperature", reader),
                maxWords = maxWords ?: throw Util.missingProperty("maxWords",
                        "max_words", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Chat?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in a fixed order that mirrors the options table, each name followed at
        // once by its value.
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("messages")
        nullableListOfMessageAdapter.toJson(writer, value.messages)
        writer.name("last_message")
        nullableStringAdapter.toJson(writer, value.lastMessage)
        writer.name("files")
        nullableListOfFileAdapter.toJson(writer, value.files)
        writer.name("suggested_questions")
        nullableQuestionsAdapter.toJson(writer, value.suggestedQuestions)
        writer.name("temperature")
        floatAdapter.toJson(writer, value.temperature)
        writer.name("max_words")
        intAdapter.toJson(writer, value.maxWords)
        writer.endObject()
    }
}
