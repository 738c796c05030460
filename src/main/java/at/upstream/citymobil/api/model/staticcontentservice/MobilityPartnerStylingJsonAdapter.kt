/*
 * Reads and writes MobilityPartnerStyling as a JSON object whose four keys are all required and
 * non-null. fromJson collects values into local variables in any key order, skips unknown keys,
 * and builds the object only after the closing brace. A missing key is therefore reported through
 * missingProperty and a JSON null through unexpectedNull. One string adapter serves both colours,
 * and one list adapter serves both image lists.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class MobilityPartnerStylingJsonAdapter(moshi: Moshi) :
    JsonAdapter<MobilityPartnerStyling>() {

  /**
   * Positions 0 to 3 here are the cases handled in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("partnerColor", "textColor",
      "icons", "headerImages")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "partnerColor")

  /**
   * Also used for headerImages, since both fields have the type List<ImageResource>.
   */
  private val listOfImageResourceAdapter: JsonAdapter<List<ImageResource>> =
      moshi.adapter<List<ImageResource>>(Types.newParameterizedType(List::class.java,
      ImageResource::class.java), emptySet(), "icons")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("MobilityPartnerStyling").append(')')
  }

  override fun fromJson(reader: JsonReader): MobilityPartnerStyling {
      var partnerColor: String? = null
      var textColor: String? = null
      var icons: List<ImageResource>? = null
      var headerImages: List<ImageResource>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
          0 -> {
              partnerColor = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("partnerColor", "partnerColor", reader)
          }
          1 -> {
              textColor = stringAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("textColor", "textColor", reader)
          }
          2 -> {
              icons = listOfImageResourceAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("icons", "icons", reader)
          }
          3 -> {
              // Because icons and headerImages share one adapter instance, their elements are
              // parsed by the same rules.
              headerImages = listOfImageResourceAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("headerImages", "headerImages", reader)
          }
        }
      }
      reader.endObject()
      // Example: an object with partnerColor, textColor and icons but no headerImages passes the
      // loop and then throws missingProperty for headerImages here.
      return MobilityPartnerStyling(
          partnerColor = partnerColor ?:
          throw Util.missingProperty("partnerColor", "partnerColor", reader),
          textColor = textColor ?:
          throw Util.missingProperty("textColor", "textColor", reader),
          icons = icons ?:
          throw Util.missingProperty("icons", "icons", reader),
          headerImages = headerImages ?:
          throw Util.missingProperty("headerImages", "headerImages", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value: MobilityPartnerStyling?) {
      if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Writes the keys in the order of options, whatever order the input JSON used.
      writer.beginObject()
      writer.name("partnerColor")
      stringAdapter.toJson(writer, value.partnerColor)
      writer.name("textColor")
      stringAdapter.toJson(writer, value.textColor)
      writer.name("icons")
      listOfImageResourceAdapter.toJson(writer, value.icons)
      writer.name("headerImages")
      listOfImageResourceAdapter.toJson(writer, value.headerImages)
      writer.endObject()
  }
}
