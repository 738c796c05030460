/*
 * Converts a Voucher to and from a JSON object with nine keys through Moshi, reading and writing
 * each property with a delegate adapter chosen by value type. fromJson collects values in locals
 * and builds the Voucher only after the object ends, and toJson writes all keys in the options
 * order. tags is the only optional property: a null or absent tags key gives a null list. Every
 * other key must be present and non-null.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import model.Tag
import org.threeten.bp.OffsetDateTime

@Suppress("DEPRECATION", "unused", "ImplicitNullableNothingType", "ImplicitNothingAsTypeParameter",
    "RedundantVisibilityModifier", "RedundantExplicitType", "RedundantLambdaArrow",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public class VoucherJsonAdapter(moshi: Moshi) : JsonAdapter<Voucher>() {
  /**
   * selectName returns a key's index here, 0 for id through 8 for tags, or -1 for any other key.
   * The when branches in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "discount",
      "partner", "imageUrl", "validFrom", "validTo", "categories", "tags")

  /**
   * Serves the five String properties, id through imageUrl, even though the last argument names
   * only id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
      moshi.adapter<OffsetDateTime?>(OffsetDateTime::class.java, emptySet(), "validFrom")

  private val categoryListAdapter: JsonAdapter<List<Category>> =
      moshi.adapter<List<Category>>(Types.newParameterizedType(List::class.java, Category::class.java),
      emptySet(), "categories")

  /**
   * Unlike the category list adapter, this one is declared with a nullable result, which matches
   * the nullable tags value that fromJson stores without a check.
   */
  private val tagListAdapter: JsonAdapter<List<Tag>?> =
      moshi.adapter<List<Tag>?>(Types.newParameterizedType(List::class.java, Tag::class.java),
      emptySet(), "tags")

  /**
   * Capacity 29 equals the label's length: 21 prefix characters, 7 for the type name and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Voucher").append(')') }

  /**
   * Reads one JSON object into a Voucher. A present null for a required key throws inside the
   * loop, an absent required key throws after endObject, and a repeated key keeps its last value.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): Voucher {
    var id: String? = null
    var title: String? = null
    var discount: String? = null
    var partner: String? = null
    var imageUrl: String? = null
    var validFrom: OffsetDateTime? = null
    var validTo: OffsetDateTime? = null
    var categories: List<Category>? = null
    var tags: List<Tag>? = null

    var _reader: JsonReader = reader

    reader.beginObject()
    while (reader.hasNext()) {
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
        // Although offsetDateTimeAdapter is declared nullable, a null here is rejected, so
        // validFrom and validTo stay required.
        5 -> validFrom = offsetDateTimeAdapter.fromJson(_reader) ?:
            throw Util.unexpectedNull("validFrom", "validFrom", _reader)
        6 -> validTo = offsetDateTimeAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("validTo",
            "validTo", _reader)
        7 -> categories = categoryListAdapter.fromJson(_reader) ?:
            throw Util.unexpectedNull("categories", "categories", _reader)
        // No null check: a JSON null, like an absent key, leaves tags null.
        8 -> tags = tagListAdapter.fromJson(_reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          // The unknown key and its value are both consumed, so the next hasNext starts at a key.
          _reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only tags may still be null here. Any other null means its key never appeared.
    return Voucher(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        discount = discount ?: throw Util.missingProperty("discount", "discount", reader),
        partner = partner ?: throw Util.missingProperty("partner", "partner", reader),
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
        validFrom = validFrom ?: throw Util.missingProperty("validFrom", "validFrom", reader),
        validTo = validTo ?: throw Util.missingProperty("validTo", "validTo", reader),
        categories = categories ?: throw Util.missingProperty("categories", "categories", reader),
        tags = tags
    )
  }

  /**
   * Throws on a null Voucher. Otherwise it writes all nine keys in a fixed order, including tags
   * when it is null, and closes the object after the last one.
   */
  public override fun toJson(writer: JsonWriter, value_: Voucher?): Unit {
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
    writer.name("validFrom")
    offsetDateTimeAdapter.toJson(writer, value_.validFrom)
    writer.name("validTo")
    offsetDateTimeAdapter.toJson(writer, value_.validTo)
    writer.name("categories")
    categoryListAdapter.toJson(writer, value_.categories)
    writer.name("tags")
    tagListAdapter.toJson(writer, value_.tags)
    writer.endObject()
  }
}
