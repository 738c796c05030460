/*
 * Converts Registration to and from a JSON object with the keys "campaign" and "form". Reading
 * gathers each known key into a nullable local and hands the value to the Campaign or GenericForm
 * adapter, both fetched from Moshi once at construction. The object is built only after the whole
 * JSON object is consumed. Writing emits both keys in a fixed order.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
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
class RegistrationJsonAdapter(moshi: Moshi) : JsonAdapter<Registration>() {
  /**
   * Capacity 34 is the exact length: 21 for the prefix, 12 for the type name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Registration").append(')')
    }

  /**
   * selectName returns 0 or 1 in this key order, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("campaign", "form")

  private val campaignAdapter: JsonAdapter<Campaign> = moshi.adapter(Campaign::class.java,
      emptySet(), "campaign")

  private val genericFormAdapter: JsonAdapter<GenericForm> = moshi.adapter(GenericForm::class.java,
      emptySet(), "form")

  public override fun fromJson(reader: JsonReader): Registration {
    var campaign: Campaign? = null
    var form: GenericForm? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key repeats, the later value overwrites the earlier one; an explicit JSON null
        // throws instead of leaving the field unset.
        0 -> campaign = campaignAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaign",
            "campaign", reader)
        1 -> form = genericFormAdapter.fromJson(reader) ?: throw Util.unexpectedNull("form",
            "form", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Extra keys are tolerated; both the name and the value must be skipped so the reader
          // stops at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the input throws here, only after endObject has run.
    return Registration(
        campaign = campaign ?: throw Util.missingProperty("campaign", "campaign", reader),
        form = form ?: throw Util.missingProperty("form", "form", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: Registration?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("campaign")
    campaignAdapter.toJson(writer, value.campaign)
    writer.name("form")
    genericFormAdapter.toJson(writer, value.form)
    writer.endObject()
  }
}
