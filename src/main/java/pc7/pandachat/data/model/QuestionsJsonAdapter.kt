/*
 * Converts between a JSON object and Questions, reading and writing one key, "questions", whose
 * value is a list of strings. fromJson matches each name in the object against the options table.
 * The resulting index picks the branch, the list adapter built from the Moshi instance at
 * construction parses the elements, and unknown keys are skipped. toJson writes the single key
 * back through the same list adapter.
 */
package pc7.pandachat.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class QuestionsJsonAdapter(moshi: Moshi) : JsonAdapter<Questions>() {
  /**
   * selectName returns 0 for "questions" and -1 for any other name, which sends that name to the
   * skip branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("questions")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "questions")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Questions").append(')') }

  public override fun fromJson(reader: JsonReader): Questions {
    var questions: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null here fails at once, separately from the missing-key check made
          // after endObject.
          questions = listOfStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("questions", "questions", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, questions is still null and parsing fails after the whole object
    // was read.
    return Questions(
        questions = questions ?: throw Util.missingProperty("questions", "questions", reader)
    )
  }

  /**
   * A null value_ is rejected outright; callers that may hold null must use the nullSafe wrapper
   * the message names.
   */
  public override fun toJson(writer: JsonWriter, value_: Questions?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("questions")
    listOfStringAdapter.toJson(writer, value_.questions)
    writer.endObject()
  }
}
