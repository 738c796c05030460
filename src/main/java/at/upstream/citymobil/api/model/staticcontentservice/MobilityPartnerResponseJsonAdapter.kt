/*
 * Reads and writes MobilityPartnerResponse as a JSON object with a single mobilityPartners key.
 * The list itself goes to a Moshi adapter built for List of MobilityPartnerInfo, which Moshi
 * resolves element by element.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class MobilityPartnerResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<MobilityPartnerResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("mobilityPartners")

  /**
   * Built with Types.newParameterizedType because a plain class token would lose the element type
   * MobilityPartnerInfo.
   */
  private val listOfMobilityPartnerInfoAdapter:
      JsonAdapter<List<MobilityPartnerInfo>> =
      moshi.adapter<List<MobilityPartnerInfo>>(Types.newParameterizedType(List::class.java,
      MobilityPartnerInfo::class.java), emptySet(), "mobilityPartners")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("MobilityPartnerResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): MobilityPartnerResponse {
      var mobilityPartners: List<MobilityPartnerInfo>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
          0 -> {
              // A null list fails immediately. An absent key fails at construction below, so no
              // response is built without the key. A repeated key keeps the last list.
              mobilityPartners =
                  listOfMobilityPartnerInfoAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("mobilityPartners", "mobilityPartners", reader)
          }
        }
      }
      reader.endObject()
      return MobilityPartnerResponse(
          mobilityPartners = mobilityPartners ?:
          throw Util.missingProperty("mobilityPartners", "mobilityPartners", reader)
      )
  }

  override fun toJson(writer: JsonWriter, value: MobilityPartnerResponse?) {
      // A null value throws instead of being written as JSON null.
      if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("mobilityPartners")
      listOfMobilityPartnerInfoAdapter.toJson(writer, value.mobilityPartners)
      writer.endObject()
  }
}
