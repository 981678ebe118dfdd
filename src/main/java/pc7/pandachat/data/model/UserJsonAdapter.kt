/*
 * Maps JSON objects to User and back. fromJson accepts names in any order and uses selectName
 * against the options table to get an index that chooses which local to set. Only after endObject
 * does it build the User, throwing if a required field was never seen. The required id, name,
 * email, credits and limit use non-null adapters and also reject explicit null, while the other
 * twelve strings accept null or absence alike. toJson walks every property under its key in one
 * fixed order.
 */
package pc7.pandachat.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
  /**
   * A key's position in this list is the index selectName returns, so the when branches depend on
   * it. For example, "credits" is 14 and "subscription" is 16, and inserting a key shifts every
   * later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "email",
      "email_verified_at", "account_type", "company", "country", "city", "state", "address_line_1",
      "address_line_2", "zip_code", "ip", "subscription_title", "credits", "limit", "subscription")

  /**
   * One Int adapter serves id, credits and limit; each caller turns a null result into an error.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Shared by name and email, both required and non-null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Shared by all twelve optional string fields, so a JSON null reads as null instead of failing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email_verified_at")

  public override fun toString(): String = buildString(26) { append("GeneratedJsonAdapter(").append("User").append(')') }

  public override fun fromJson(reader: JsonReader): User {
    // Every local starts null, so after the loop null means the key never appeared. A repeated key
    // just overwrites the earlier value.
    var id: Int? = null
    var name: String? = null
    var email: String? = null
    var email_verified_at: String? = null
    var account_type: String? = null
    var company: String? = null
    var country: String? = null
    var city: String? = null
    var state: String? = null
    var address_line_1: String? = null
    var address_line_2: String? = null
    var zip_code: String? = null
    var ip: String? = null
    var subscription_title: String? = null
    var credits: Int? = null
    var limit: Int? = null
    var subscription: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for id fails here; a missing id is caught only when the User is built.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        2 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
        }
        3 -> {
          // A JSON null and an absent key both leave this null, so the resulting User cannot tell
          // them apart.
          email_verified_at = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          account_type = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          company = nullableStringAdapter.fromJson(reader)
        }
        6 -> {
          country = nullableStringAdapter.fromJson(reader)
        }
        7 -> {
          city = nullableStringAdapter.fromJson(reader)
        }
        8 -> {
          state = nullableStringAdapter.fromJson(reader)
        }
        9 -> {
          address_line_1 = nullableStringAdapter.fromJson(reader)
        }
        10 -> {
          address_line_2 = nullableStringAdapter.fromJson(reader)
        }
        11 -> {
          zip_code = nullableStringAdapter.fromJson(reader)
        }
        12 -> {
          ip = nullableStringAdapter.fromJson(reader)
        }
        13 -> {
          subscription_title = nullableStringAdapter.fromJson(reader)
        }
        14 -> {
          credits = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("credits", "credits",
              reader)
        }
        15 -> {
          limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit", reader)
        }
        16 -> {
          subscription = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the next
          // selectName starts at a name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required checks run after endObject, in argument order, so only the first missing field is
    // reported. For example, an object lacking both "name" and "limit" is read fully and then
    // fails on name.
    return User(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        email_verified_at = email_verified_at,
        account_type = account_type,
        company = company,
        country = country,
        city = city,
        state = state,
        address_line_1 = address_line_1,
        address_line_2 = address_line_2,
        zip_code = zip_code,
        ip = ip,
        subscription_title = subscription_title,
        credits = credits ?: throw Util.missingProperty("credits", "credits", reader),
        limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
        subscription = subscription
    )
  }

  /**
   * A null value_ throws; a nullable User must be written through the nullSafe wrapper the message
   * names.
   */
  public override fun toJson(writer: JsonWriter, value_: User?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("email_verified_at")
    nullableStringAdapter.toJson(writer, value_.email_verified_at)
    writer.name("account_type")
    nullableStringAdapter.toJson(writer, value_.account_type)
    writer.name("company")
    nullableStringAdapter.toJson(writer, value_.company)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value_.state)
    writer.name("address_line_1")
    nullableStringAdapter.toJson(writer, value_.address_line_1)
    writer.name("address_line_2")
    nullableStringAdapter.toJson(writer, value_.address_line_2)
    writer.name("zip_code")
    nullableStringAdapter.toJson(writer, value_.zip_code)
    writer.name("ip")
    nullableStringAdapter.toJson(writer, value_.ip)
    writer.name("subscription_title")
    nullableStringAdapter.toJson(writer, value_.subscription_title)
    writer.name("credits")
    intAdapter.toJson(writer, value_.credits)
    writer.name("limit")
    intAdapter.toJson(writer, value_.limit)
    writer.name("subscription")
    nullableStringAdapter.toJson(writer, value_.subscription)
    writer.endObject()
  }
}
