/*
 * Converts a VoucherDetails to and from a JSON object whose sixteen keys match its properties,
 * using Moshi. The constructor gets one delegate adapter per value type from the given Moshi
 * instance, and both fromJson and toJson pass each property through the matching delegate.
 * fromJson collects values in local variables while it walks the object and builds the
 * VoucherDetails only after the closing brace. toJson writes every key in a fixed order.
 * partnerLogoUrl and storeFinderUrl are the only values that may be null or absent; all the others
 * are required.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import model.RedemptionInterval
import model.RedemptionType
import org.threeten.bp.OffsetDateTime

@Suppress("DEPRECATION", "unused", "ImplicitNullableNothingType", "ImplicitNothingAsTypeParameter",
    "RedundantVisibilityModifier", "RedundantExplicitType", "RedundantLambdaArrow", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public class VoucherDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<VoucherDetails>() {
  /**
   * Key table for selectName, which returns a key's position here (0 for id through 15 for
   * redemptionType) or -1 for any other key. The when branches in fromJson depend on this exact
   * order, so a key must be added or moved in both places together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "discount",
      "partner", "imageUrl", "partnerUrl", "partnerLogoUrl", "storeFinderUrl", "validFrom",
      "validTo", "description", "categories", "locations", "wheelchairAccessible",
      "redemptionInterval", "redemptionType")

  /**
   * Shared by all seven required String properties, not only id; the last argument only names the
   * first property that uses it. The caller turns a null from this adapter into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  /**
   * Same String type as stringAdapter but declared nullable, so a null read through it is stored
   * as it is. It is used only for partnerLogoUrl and storeFinderUrl.
   */
  private val optionalStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "partnerLogoUrl")

  /**
   * Declared nullable, yet fromJson rejects a null from it for both validFrom and validTo, so
   * those dates stay required.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
      moshi.adapter<OffsetDateTime?>(OffsetDateTime::class.java, emptySet(), "validFrom")

  /**
   * Types.newParameterizedType builds the full List<Category> type, so the lookup targets a list
   * of Category items rather than a raw List.
   */
  private val categoryListAdapter: JsonAdapter<List<Category>> =
      moshi.adapter<List<Category>>(Types.newParameterizedType(List::class.java, Category::class.java),
      emptySet(), "categories")

  private val locationListAdapter: JsonAdapter<List<Location>> =
      moshi.adapter<List<Location>>(Types.newParameterizedType(List::class.java, Location::class.java),
      emptySet(), "locations")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "wheelchairAccessible")

  private val redemptionIntervalAdapter: JsonAdapter<RedemptionInterval> =
      moshi.adapter<RedemptionInterval>(RedemptionInterval::class.java, emptySet(),
      "redemptionInterval")

  private val redemptionTypeAdapter: JsonAdapter<RedemptionType> =
      moshi.adapter<RedemptionType>(RedemptionType::class.java, emptySet(), "redemptionType")

  /**
   * Fixed label for debugging. Its capacity of 36 is exactly the label's length: 21 characters of
   * prefix, 14 for the type name and one closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("VoucherDetails").append(')') }

  /**
   * Reads one JSON object into a VoucherDetails. A required key that is present with a null value
   * fails at once through Util.unexpectedNull. A required key that never appears fails only after
   * the whole object has been read, through Util.missingProperty. When a key repeats, the later
   * value overwrites the earlier one.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): VoucherDetails {
    // Each local starts as null, meaning "not yet seen". The constructor call below turns any
    // remaining null into a missing-property error, except for the two optional URLs.
    var id: String? = null
    var title: String? = null
    var discount: String? = null
    var partner: String? = null
    var imageUrl: String? = null
    var partnerUrl: String? = null
    var partnerLogoUrl: String? = null
    var storeFinderUrl: String? = null
    var validFrom: OffsetDateTime? = null
    var validTo: OffsetDateTime? = null
    var description: String? = null
    var categories: List<Category>? = null
    var locations: List<Location>? = null
    var wheelchairAccessible: Boolean? = null
    var redemptionInterval: RedemptionInterval? = null
    var redemptionType: RedemptionType? = null

    // Alias of reader. The loop reads through it, while beginObject, hasNext and endObject use
    // reader, which is the same object.
    var _reader: JsonReader = reader

    reader.beginObject()
    while (reader.hasNext()) {
      // Example: for {"id":"7","extra":1,"title":"T"} this returns 0, then -1, then 1, so id and
      // title are set and extra is skipped.
      when (_reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("id", "id", _reader)
        1 -> title = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("title", "title",
            _reader)
        2 -> discount = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("discount",
            "discount", _reader)
        3 -> partner = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("partner",
            "partner", _reader)
        4 -> imageUrl = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("imageUrl",
            "imageUrl", _reader)
        5 -> partnerUrl = stringAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("partnerUrl",
            "partnerUrl", _reader)
        // No null check here: a JSON null leaves partnerLogoUrl null, which the constructor
        // accepts.
        6 -> partnerLogoUrl = optionalStringAdapter.fromJson(_reader)
        7 -> storeFinderUrl = optionalStringAdapter.fromJson(_reader)
        8 -> validFrom = offsetDateTimeAdapter.fromJson(_reader) ?:
            throw Util.unexpectedNull("validFrom", "validFrom", _reader)
        9 -> validTo = offsetDateTimeAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("validTo",
            "validTo", _reader)
        10 -> description = stringAdapter.fromJson(_reader) ?:
            throw Util.unexpectedNull("description", "description", _reader)
        11 -> categories = categoryListAdapter.fromJson(_reader) ?:
            throw Util.unexpectedNull("categories", "categories", _reader)
        12 -> locations = locationListAdapter.fromJson(_reader) ?:
            throw Util.unexpectedNull("locations", "locations", _reader)
        13 -> wheelchairAccessible = booleanAdapter.fromJson(_reader) ?:
            throw Util.unexpectedNull("wheelchairAccessible", "wheelchairAccessible", _reader)
        14 -> redemptionInterval = redemptionIntervalAdapter.fromJson(_reader) ?:
            throw Util.unexpectedNull("redemptionInterval", "redemptionInterval", _reader)
        15 -> redemptionType = redemptionTypeAdapter.fromJson(_reader) ?:
            throw Util.unexpectedNull("redemptionType", "redemptionType", _reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          // skipName alone would leave the unknown key's value as the next token, so the value is
          // skipped too before hasNext looks for the next key.
          _reader.skipValue()
        }
      }
    }
    // Consumes the closing brace before the required values are checked, so a missing-property
    // error is raised only after the complete object has been read.
    reader.endObject()
    // Any required value still null here was never present in the JSON, because a present null
    // already threw inside the loop. partnerLogoUrl and storeFinderUrl pass through even when null
    // or absent.
    return VoucherDetails(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        discount = discount ?: throw Util.missingProperty("discount", "discount", reader),
        partner = partner ?: throw Util.missingProperty("partner", "partner", reader),
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
        partnerUrl = partnerUrl ?: throw Util.missingProperty("partnerUrl", "partnerUrl", reader),
        partnerLogoUrl = partnerLogoUrl,
        storeFinderUrl = storeFinderUrl,
        validFrom = validFrom ?: throw Util.missingProperty("validFrom", "validFrom", reader),
        validTo = validTo ?: throw Util.missingProperty("validTo", "validTo", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        categories = categories ?: throw Util.missingProperty("categories", "categories", reader),
        locations = locations ?: throw Util.missingProperty("locations", "locations", reader),
        wheelchairAccessible = wheelchairAccessible ?:
            throw Util.missingProperty("wheelchairAccessible", "wheelchairAccessible", reader),
        redemptionInterval = redemptionInterval ?:
            throw Util.missingProperty("redemptionInterval", "redemptionInterval", reader),
        redemptionType = redemptionType ?: throw Util.missingProperty("redemptionType",
            "redemptionType", reader)
    )
  }

  /**
   * Writes all sixteen keys in the same order as the options table, handing each value to the
   * adapter that reads it. A null top-level value throws, and the message points to nullSafe() as
   * the way to accept nulls.
   */
  public override fun toJson(writer: JsonWriter, value_: VoucherDetails?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("discount")
    stringAdapter.toJson(writer, value_.discount)
    writer.name("partner")
    stringAdapter.toJson(writer, value_.partner)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("partnerUrl")
    stringAdapter.toJson(writer, value_.partnerUrl)
    writer.name("partnerLogoUrl")
    // No branch skips this key when partnerLogoUrl is null. The null goes to optionalStringAdapter
    // like any other value, and storeFinderUrl below is handled the same way.
    optionalStringAdapter.toJson(writer, value_.partnerLogoUrl)
    writer.name("storeFinderUrl")
    optionalStringAdapter.toJson(writer, value_.storeFinderUrl)
    writer.name("validFrom")
    offsetDateTimeAdapter.toJson(writer, value_.validFrom)
    writer.name("validTo")
    offsetDateTimeAdapter.toJson(writer, value_.validTo)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("categories")
    categoryListAdapter.toJson(writer, value_.categories)
    writer.name("locations")
    locationListAdapter.toJson(writer, value_.locations)
    writer.name("wheelchairAccessible")
    booleanAdapter.toJson(writer, value_.wheelchairAccessible)
    writer.name("redemptionInterval")
    redemptionIntervalAdapter.toJson(writer, value_.redemptionInterval)
    writer.name("redemptionType")
    redemptionTypeAdapter.toJson(writer, value_.redemptionType)
    writer.endObject()
  }
}
