/*
 * Reads and writes RegistrationsResponse as a JSON object holding one array under "registrations".
 * The list adapter is built once from Moshi for List<Registration>, so each element goes through
 * whatever adapter Moshi resolves for Registration. Reading loops over the keys, keeps that one,
 * skips the others and requires it once the object closes.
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
class RegistrationsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RegistrationsResponse>() {
  /**
   * 43 = 21 for the prefix + 21 for the type name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("RegistrationsResponse").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("registrations")

  /**
   * Types.newParameterizedType keeps the element type, which a plain List class would lose to
   * erasure.
   */
  private val listOfRegistrationAdapter: JsonAdapter<List<Registration>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Registration::class.java),
      emptySet(), "registrations")

  public override fun fromJson(reader: JsonReader): RegistrationsResponse {
    var registrations: List<Registration>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array gives an empty list and is accepted; a JSON null throws.
        0 -> registrations = listOfRegistrationAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("registrations", "registrations", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RegistrationsResponse(
        registrations = registrations ?: throw Util.missingProperty("registrations", "registrations", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: RegistrationsResponse?) {
    // Nullable values must go through nullSafe(), which handles null before this method is
    // reached.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("registrations")
    listOfRegistrationAdapter.toJson(writer, value.registrations)
    writer.endObject()
  }
}
