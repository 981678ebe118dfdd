/*
 * Reads and writes a wrapper object whose single known key, "data", holds one File. The nested
 * value is handed to whatever File adapter the Moshi instance supplies, so the rules for the inner
 * object live there.
 */
package pc7.pandachat.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

/**
 * Allows deserialization of JSON FileResponse objects using Moshi.
 *
 */
class FileResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FileResponse>() {
    /**
     * selectName returns 0 for "data" and -1 for any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("data")

    private val fileAdapter: JsonAdapter<File> =
        moshi.adapter(File::class.java, kotlin.collections.emptySet(), "file")


    override fun toString(): String = "GeneratedJsonAdapter(FileResponse)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): FileResponse {
        var file_: File? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // {"data": null} throws here, while an object with no data key gets through the
                // loop and fails at the missingProperty check below; both errors name property
                // file_ and JSON key data.
                0 -> file_ = fileAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "file_", "data", reader
                )
            }
        }
        reader.endObject()
        return FileResponse(
            file = file_ ?: throw Util.missingProperty("file_", "data", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: FileResponse?) {

        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        fileAdapter.toJson(writer, value_.file)
        writer.endObject()
    }
}
