/*
 * Converts between JSON objects and Message values, mapping the JSON key sender_id to senderId.
 * fromJson gathers the three keys into locals and records in mask0 whether id was present. With
 * id, it calls the normal constructor; without it, it calls, through reflection, the Kotlin
 * default-arguments constructor so Message's own default id applies. toJson always writes all
 * three keys, so a parsed message keeps its id when written back out.
 */
package pc7.pandachat.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * Allows deserialization of JSON Message objects using Moshi.
 *
 */
class MessageJsonAdapter(moshi: Moshi) : JsonAdapter<Message>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "content",
        "sender_id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, kotlin.collections.emptySet(), "senderId")

    @Volatile
    private var constructorRef: Constructor<Message>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Message)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Message {
        var id: String? = null
        var content: String? = null
        var senderId: Int? = null
        // All bits start set, meaning every parameter takes its default; bit 0 stands for id.
        // Reading id clears it: -1 and -2 gives -2, the value tested after the loop.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and -2
                }

                1 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "content", "content", reader
                )

                2 -> senderId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "senderId", "sender_id", reader
                )
            }
        }
        reader.endObject()
        // id was read, so no parameter needs its default value
        if(mask0 == -2) {
            return Message(
                id = id!!,
                content = content ?: throw Util.missingProperty("content", "content", reader),
                senderId = senderId ?: throw Util.missingProperty("senderId", "sender_id", reader),
            )
        } else {
            // The parameter types mirror Message's constructor (String, String, int) followed by
            // the int mask and the marker; if Message's parameters change, this list must change
            // too, or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<Message> = this.constructorRef ?:
            Message::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            // Because the id comes from the default here, each parse of JSON without an id draws a
            // new UUID, so reading the same text twice yields two different ids.
            return localConstructor.newInstance(
                id, // null here; the constructor fills in the default id
                content ?: throw Util.missingProperty("content", "content", reader),
                senderId ?: throw Util.missingProperty("senderId", "sender_id", reader),
                mask0, // bitmask of the parameters left at their defaults
                /* DefaultConstructorMarker = */ null
            )
        }

    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Message?) {

        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("content")
        stringAdapter.toJson(writer, value_.content)

        writer.name("sender_id")
        intAdapter.toJson(writer, value_.senderId)
        writer.endObject()
    }
}
