/*
 * Converts UrlItem to and from a JSON object with the string keys type and url, using one String
 * adapter for both. Reading accepts the keys in either order, skips any other key, and builds the
 * item after the object closes. A null or missing type or url throws. Writing always emits type
 * first, then url.
 */
package pc7.pandachat.data.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UrlItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UrlItem>() {
    /**
     * Index 0 is type and index 1 is url, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    /**
     * 29 is the exact label length: 21 for the prefix, 7 for UrlItem and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("UrlItem").append(')') }

    override fun fromJson(reader: JsonReader): UrlItem {
        var type: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("type", "type", reader)
                1 -> url = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("url", "url", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UrlItem(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UrlItem?) {
        // A null item cannot be written directly; wrap this adapter with nullSafe to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
