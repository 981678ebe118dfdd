/*
 * Converts UploadUrlRequest to and from a JSON object with a single files array, handing each
 * element to a UrlItem list adapter obtained from Moshi. Reading ignores unknown keys and fails if
 * files is null or absent. Writing emits only the files key and refuses a null request.
 */
package pc7.pandachat.data.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UploadUrlRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UploadUrlRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("files")

    /**
     * The list type is built with Types.newParameterizedType because List<UrlItem> loses its
     * element type at runtime. Moshi needs the element type spelled out to find the UrlItem
     * adapter.
     */
    private val listOfUrlItemAdapter: JsonAdapter<List<UrlItem>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, UrlItem::class.java),
            emptySet(), "files")

    /**
     * 38 is the exact label length: 21 for the prefix, 16 for the type name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("UploadUrlRequest").append(')') }

    override fun fromJson(reader: JsonReader): UploadUrlRequest {
        var files: List<UrlItem>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> files = listOfUrlItemAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("files", "files", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UploadUrlRequest(
                files = files ?: throw Util.missingProperty("files", "files", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UploadUrlRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("files")
        listOfUrlItemAdapter.toJson(writer, value_.files)
        writer.endObject()
    }
}
