/*
 * Converts between JSON objects and File values with Moshi. fromJson walks the object's keys once,
 * matching each against the options list and parsing it with one of three adapters taken from the
 * Moshi instance at construction. Values wait in local nullable variables until the object ends,
 * and only then is a File built, so required-key checks happen last. toJson writes the same nine
 * keys back in a fixed order.
 */
package pc7.pandachat.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

/**
 * Allows deserialization of JSON File objects using Moshi.
 *
 */
class FileJsonAdapter(moshi: Moshi) : JsonAdapter<File>() {
    /**
     * The position of a name in this list is the value selectName returns, so the order must match
     * the when branches in fromJson: "id" is 0 and "url" is 8, and inserting a name in the middle
     * would shift every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "realname",
        "filename",
        "slug",
        "mimetype",
        "extension",
        "created_at",
        "uuid",
        "url"
    )

    /**
     * Looked up once when this adapter is built and reused by every fromJson and toJson call.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, kotlin.collections.emptySet(), "id")
    /**
     * One adapter serves all seven required text fields; they differ only in the key they are read
     * from and written to.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "realname")
    /**
     * Only url goes through this adapter, so a JSON null is accepted there and rejected everywhere
     * else.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, kotlin.collections.emptySet(), "url")

    override fun toString(): String = "GeneratedJsonAdapter(File)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): File {
        // Null in these locals means the key has not been seen yet; each is checked only after the
        // whole object is read.
        var id: Int? = null
        var realname: String? = null
        var filename: String? = null
        var slug: String? = null
        var mimetype: String? = null
        var extension: String? = null
        var created_at: String? = null
        var uuid: String? = null
        var url: String? = null
        reader.beginObject()
        // If a key appears twice, the later value wins, since each branch simply reassigns its
        // variable.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Keys outside the options list, such as a "size" key, are dropped together
                    // with their value, nested content included, so extra fields never fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for a required field throws at once, naming both the
                // property and the JSON key.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id", "id", reader
                )

                1 -> realname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "realname", "realname", reader
                )

                2 -> filename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "filename", "filename", reader
                )

                3 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "slug", "slug", reader
                )

                4 -> mimetype = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "mimetype", "mimetype", reader
                )

                5 -> extension = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "extension", "extension", reader
                )

                6 -> created_at = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "created_at", "created_at", reader
                )

                7 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "uuid", "uuid", reader
                )

                // Whether the url key is absent or holds null, url stays null and no error is
                // raised.
                8 -> url = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A required key that never appeared throws here; arguments are checked in order, so with
        // both slug and uuid missing the error names slug.
        return File(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            realname = realname ?: throw Util.missingProperty("realname", "realname", reader),
            filename = filename ?: throw Util.missingProperty("filename", "filename", reader),
            slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
            mimetype = mimetype ?: throw Util.missingProperty("mimetype", "mimetype", reader),
            extension = extension ?: throw Util.missingProperty("extension", "extension", reader),
            created_at = created_at ?: throw Util.missingProperty("created_at", "created_at", reader),
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            url = url
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: File?) {

        // Null is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)

        writer.name("realname")
        stringAdapter.toJson(writer, value_.realname)

        writer.name("filename")
        stringAdapter.toJson(writer, value_.filename)

        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)

        writer.name("mimetype")
        stringAdapter.toJson(writer, value_.mimetype)

        writer.name("extension")
        stringAdapter.toJson(writer, value_.extension)

        writer.name("created_at")
        stringAdapter.toJson(writer, value_.created_at)

        writer.name("uuid")
        stringAdapter.toJson(writer, value_.uuid)

        writer.name("url")
        // url is passed even when null; whether its key then appears in the output depends on the
        // writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
