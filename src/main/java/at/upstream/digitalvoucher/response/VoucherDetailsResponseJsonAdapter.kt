/*
 * Converts a VoucherDetailsResponse to and from a JSON object with the single key voucher. The
 * value of that key is handed to the VoucherDetails adapter obtained from Moshi. fromJson requires
 * the key, rejects a null value for it and skips any other keys.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused", "ImplicitNullableNothingType", "ImplicitNothingAsTypeParameter",
    "RedundantVisibilityModifier", "RedundantExplicitType", "RedundantLambdaArrow",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public class VoucherDetailsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<VoucherDetailsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("voucher")

  private val voucherDetailsAdapter: JsonAdapter<VoucherDetails> =
      moshi.adapter<VoucherDetails>(VoucherDetails::class.java, emptySet(), "voucher")

  /**
   * Capacity 44 matches the label's length: 21 prefix characters, 22 for the type name and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("VoucherDetailsResponse").append(')') }

  @Suppress("UNCHECKED_CAST")
  public override fun fromJson(reader: JsonReader): VoucherDetailsResponse {
    var voucher: VoucherDetails? = null

    var _reader: JsonReader = reader

    reader.beginObject()
    while (reader.hasNext()) {
      when (_reader.selectName(options)) {
        0 -> voucher = voucherDetailsAdapter.fromJson(_reader) ?:
            throw Util.unexpectedNull("voucher", "voucher", _reader)
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null voucher here means the key never appeared, because a present null already threw
    // inside the loop.
    return VoucherDetailsResponse(
        voucher = voucher ?: throw Util.missingProperty("voucher", "voucher", reader)
    )
  }

  /**
   * A null argument throws. Otherwise the method writes exactly one key and delegates its value to
   * voucherDetailsAdapter.
   */
  public override fun toJson(writer: JsonWriter, value_: VoucherDetailsResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("voucher")
    voucherDetailsAdapter.toJson(writer, value_.voucher)
    writer.endObject()
  }
}
