/*
 * Reads and writes SubscriptionResponse as a JSON object with a single array under "dataFields".
 * Its one field adapter is a Moshi adapter for List<DataField>, built at construction, so each
 * element is delegated to the DataField adapter. Unknown keys are skipped, and the key must be
 * present and non-null or reading throws.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress(
    "ClassName",
    "DEPRECATION",
    "RedundantVisibilityModifier",
    "RedundantExplicitType",
    "LocalVariableName",
    "RedundantSamConstructor",
    "PlatformExtensionReceiverOfInline",
)
class SubscriptionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionResponse>() {
  /**
   * 42 = 21 for the prefix + 20 for the type name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SubscriptionResponse").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("dataFields")

  private val listOfDataFieldAdapter: JsonAdapter<List<DataField>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DataField::class.java),
      emptySet(), "dataFields")

  public override fun fromJson(reader: JsonReader): SubscriptionResponse {
    var dataFields: List<DataField>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key replaces the earlier list; an empty array is kept, while null throws.
        0 -> dataFields = listOfDataFieldAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("dataFields", "dataFields", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The missing-key check follows endObject, so the whole object is consumed before the error.
    reader.endObject()
    return SubscriptionResponse(
        dataFields = dataFields ?: throw Util.missingProperty("dataFields", "dataFields", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: SubscriptionResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output always has exactly this one key, whatever the list size.
    writer.beginObject()
    writer.name("dataFields")
    listOfDataFieldAdapter.toJson(writer, value.dataFields)
    writer.endObject()
  }
}
