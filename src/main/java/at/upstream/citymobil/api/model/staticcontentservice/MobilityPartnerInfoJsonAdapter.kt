/*
 * Converts MobilityPartnerInfo to and from a JSON object with Moshi, handing each field to a
 * per-type adapter obtained once when this adapter is built. fromJson reads keys in any order and
 * skips unknown ones. It uses a bit mask to track which of the two nullable fields, agbUrl and
 * contactDetails, actually appeared. When both appeared it calls the constructor directly;
 * otherwise it calls the Kotlin defaults constructor, found by reflection and cached in
 * constructorRef, so absent fields take their declared defaults. toJson writes all seven keys in a
 * fixed order.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MobilityPartnerInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MobilityPartnerInfo>() {

  /**
   * The index of each name here is the case number selectName returns in fromJson, so reordering
   * this list requires renumbering those cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "title", "description",
      "group", "styling", "agbUrl", "contactDetails")

  /**
   * Shared by code, title and description, which all have the type String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "code")

  private val mobilityPartnerGroupAdapter: JsonAdapter<MobilityPartnerGroup> =
      moshi.adapter<MobilityPartnerGroup>(MobilityPartnerGroup::class.java, emptySet(), "group")

  private val mobilityPartnerStylingAdapter: JsonAdapter<MobilityPartnerStyling> =
      moshi.adapter<MobilityPartnerStyling>(MobilityPartnerStyling::class.java, emptySet(),
      "styling")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "agbUrl")

  private val nullableMobilityPartnerContactDetailsAdapter:
      JsonAdapter<MobilityPartnerContactDetails?> =
      moshi.adapter<MobilityPartnerContactDetails?>(MobilityPartnerContactDetails::class.java,
      emptySet(), "contactDetails")

  /**
   * Holds the defaults constructor after its first reflective lookup; it is volatile so that a
   * reference stored by one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<MobilityPartnerInfo>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MobilityPartnerInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): MobilityPartnerInfo {
      var code: String? = null
      var title: String? = null
      var description: String? = null
      var group: MobilityPartnerGroup? = null
      var styling: MobilityPartnerStyling? = null
      var agbUrl: String? = null
      var contactDetails: MobilityPartnerContactDetails? = null
      // All 32 bits start set; bit 5 is cleared when agbUrl is read and bit 6 when contactDetails
      // is read, matching their parameter positions.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
          0 -> {
              // An explicit JSON null for a required field fails here with unexpectedNull, while
              // an absent key fails later with missingProperty. A repeated key overwrites the
              // earlier value.
              code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                  reader)
          }
          1 -> {
              title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                  reader)
          }
          2 -> {
              description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                  "description", reader)
          }
          3 -> {
              group = mobilityPartnerGroupAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("group", "group", reader)
          }
          4 -> {
              styling = mobilityPartnerStylingAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("styling", "styling", reader)
          }
          5 -> {
              agbUrl = nullableStringAdapter.fromJson(reader)
              // The bit is cleared even when the value read is null, because an explicit null
              // still replaces the default.
              mask0 = mask0 and 0xffffffdf.toInt()
          }
          6 -> {
              contactDetails = nullableMobilityPartnerContactDetailsAdapter.fromJson(reader)
              mask0 = mask0 and 0xffffffbf.toInt()
          }
        }
      }
      reader.endObject()
      // 0xffffff9f is -1 with bits 5 and 6 cleared, so this test holds only when both optional
      // keys were present. Example: with only agbUrl present the mask is 0xffffffdf, the test
      // fails, and the reflective path runs.
      if (mask0 == 0xffffff9f.toInt()) {
          // All parameters with defaults are set, invoke the constructor directly
          return MobilityPartnerInfo(
              code = code ?: throw Util.missingProperty("code", "code", reader),
              title = title ?: throw Util.missingProperty("title", "title", reader),
              description = description ?: throw Util.missingProperty("description", "description", reader),
              group = group ?: throw Util.missingProperty("group", "group", reader),
              styling = styling ?: throw Util.missingProperty("styling", "styling", reader),
              agbUrl = agbUrl,
              contactDetails = contactDetails
          )
      } else {
          // Reflectively invoke the synthetic defaults constructor
          @Suppress("UNCHECKED_CAST")
          val localConstructor: Constructor<MobilityPartnerInfo> =
          this.constructorRef ?:
          MobilityPartnerInfo::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          MobilityPartnerGroup::class.java,
          MobilityPartnerStyling::class.java,
          String::class.java,
          MobilityPartnerContactDetails::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
          // Bits still set in the mask tell the defaults constructor which parameters to replace
          // with their defaults, and the final null fills the marker parameter. Required fields
          // are checked here just as in the direct path.
          return localConstructor.newInstance(
              code ?: throw Util.missingProperty("code", "code", reader),
              title ?: throw Util.missingProperty("title", "title", reader),
              description ?: throw Util.missingProperty("description", "description", reader),
              group ?: throw Util.missingProperty("group", "group", reader),
              styling ?: throw Util.missingProperty("styling", "styling", reader),
              agbUrl,
              contactDetails,
              mask0,
              null
          )
      }
  }

  override fun toJson(writer: JsonWriter, value: MobilityPartnerInfo?) {
      if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Writes all seven keys in the order of options; the nullable adapters handle a null agbUrl
      // or contactDetails.
      writer.beginObject()
      writer.name("code")
      stringAdapter.toJson(writer, value.code)
      writer.name("title")
      stringAdapter.toJson(writer, value.title)
      writer.name("description")
      stringAdapter.toJson(writer, value.description)
      writer.name("group")
      mobilityPartnerGroupAdapter.toJson(writer, value.group)
      writer.name("styling")
      mobilityPartnerStylingAdapter.toJson(writer, value.styling)
      writer.name("agbUrl")
      nullableStringAdapter.toJson(writer, value.agbUrl)
      writer.name("contactDetails")
      nullableMobilityPartnerContactDetailsAdapter.toJson(writer, value.contactDetails)
      writer.endObject()
  }
}
