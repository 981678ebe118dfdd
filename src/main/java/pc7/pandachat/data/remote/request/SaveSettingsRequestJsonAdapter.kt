/*
 * Converts SaveSettingsRequest to and from a JSON object with nine string values stored under
 * snake_case keys such as account_type and address_line_1. Reading goes through the object once.
 * It matches each key against a fixed option table and holds each value in a nullable local. The
 * request is built only after the closing brace, so keys may arrive in any order. Writing emits
 * all nine keys in one fixed order through the same shared String adapter, and a JSON null, an
 * absent key or a null request each raise an exception.
 */
package pc7.pandachat.data.remote.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SaveSettingsRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SaveSettingsRequest>() {
    /**
     * Key order here sets the indexes that the when branch in fromJson matches on: account_type is
     * 0 and zip_code is 8. Inserting or reordering a name therefore shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("account_type", "name", "company", "city", "state",
            "address_line_1", "address_line_2", "country", "zip_code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "accountType")

    /**
     * Capacity 41 is the exact length of the label: 21 for the prefix with its parenthesis, 19 for
     * the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("SaveSettingsRequest").append(')') }

    override fun fromJson(reader: JsonReader): SaveSettingsRequest {
        var accountType: String? = null
        var name: String? = null
        var company: String? = null
        var city: String? = null
        var state: String? = null
        var address1: String? = null
        var address2: String? = null
        var country: String? = null
        var zipCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the last value wins, because each branch overwrites its
            // local. A JSON null for any known key throws immediately instead of being stored.
            when (reader.selectName(options)) {
                0 -> accountType = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("accountType", "account_type", reader)
                1 -> name = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("name", "name", reader)
                2 -> company = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("company", "company", reader)
                3 -> city = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("city", "city", reader)
                4 -> state = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("state", "state", reader)
                5 -> address1 = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("address1", "address_line_1", reader)
                6 -> address2 = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("address2", "address_line_2", reader)
                7 -> country = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("country", "country", reader)
                8 -> zipCode = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("zip_code", "zip_code", reader)
                -1 -> {
                    // selectName returns -1 for any key not in options. Skipping both the name and
                    // the value lets extra fields pass without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any property still null here was absent from the object, so the first such property
        // raises a missing-property error. This check runs only after endObject, so the whole
        // object has already been consumed.
        return SaveSettingsRequest(
                accountType = accountType ?: throw Util.missingProperty("accountType", "account_type", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                company = company ?: throw Util.missingProperty("company", "company", reader),
                city = city ?: throw Util.missingProperty("city", "city", reader),
                state = state ?: throw Util.missingProperty("state", "state", reader),
                address1 = address1 ?: throw Util.missingProperty("address1",
                        "address_line_1", reader),
                address2 = address2 ?: throw Util.missingProperty("address2",
                        "address_line_2", reader),
                country = country ?: throw Util.missingProperty("country", "country", reader),
                zip_code = zipCode ?: throw Util.missingProperty("zip_code", "zip_code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SaveSettingsRequest?) {
        // Writing null is refused rather than emitting a JSON null. Callers that need null output
        // wrap this adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("account_type")
        stringAdapter.toJson(writer, value_.accountType)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("company")
        stringAdapter.toJson(writer, value_.company)
        writer.name("city")
        stringAdapter.toJson(writer, value_.city)
        writer.name("state")
        stringAdapter.toJson(writer, value_.state)
        writer.name("address_line_1")
        stringAdapter.toJson(writer, value_.address1)
        writer.name("address_line_2")
        stringAdapter.toJson(writer, value_.address2)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("zip_code")
        stringAdapter.toJson(writer, value_.zip_code)
        writer.endObject()
    }
}
