/*
 * Converts a JSON object with the members "pageResult" and "vouchers" to and from
 * VouchersResponse, handing each member's value to a nested Moshi adapter. fromJson matches names
 * against the options table, skips unknown members and records in a bitmask whether "vouchers" was
 * present. When it was absent, the object is built through Kotlin's synthetic default-arguments
 * constructor, which is found by reflection and cached in constructorRef. toJson always writes
 * both members in a fixed order.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class VouchersResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VouchersResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pageResult", "vouchers")

  private val pageResultAdapter: JsonAdapter<PageResult> =
      moshi.adapter(PageResult::class.java, emptySet(), "pageResult")

  private val vouchersAdapter: JsonAdapter<List<Voucher>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Voucher::class.java), emptySet(),
      "vouchers")

  @Volatile
  private var constructorRef: Constructor<VouchersResponse>? = null

  override fun fromJson(reader: JsonReader): VouchersResponse {
    var pageResult: PageResult? = null
    var vouchers: List<Voucher>? = null
    // All bits start set. Reading "vouchers" clears bit 1 (value 2), and a cleared bit tells the
    // defaults constructor that the argument was supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the name in options, or -1 for a name not in the table.
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, so a null is never stored.
        0 -> pageResult = pageResultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageResult",
            "pageResult", reader)
        1 -> {
          vouchers = vouchersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vouchers",
              "vouchers", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If vouchers was read, mask0 is -1 and -3 = 0xfffffffd, so the plain constructor runs. If
    // vouchers was absent, mask0 stays -1 and the defaults constructor is used.
    return if (mask0 == 0xfffffffd.toInt()) {
      VouchersResponse(
          pageResult = pageResult ?: throw Util.missingProperty("pageResult", "pageResult", reader),
          vouchers = vouchers as List<Voucher>
      )
    } else {
      // Volatile caching means concurrent first calls may each look the constructor up, but they
      // all store the same constructor.
      val localConstructor: Constructor<VouchersResponse>? = this.constructorRef
          ?: VouchersResponse::class.java.getDeclaredConstructor(PageResult::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // pageResult is still required. vouchers may be null here, and the mask makes the
      // constructor use the declared default in its place.
      localConstructor!!.newInstance(
          pageResult ?: throw Util.missingProperty("pageResult", "pageResult", reader),
          vouchers,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws. Wrap the adapter with nullSafe() to write a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: VouchersResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pageResult")
    pageResultAdapter.toJson(writer, value_.pageResult)
    writer.name("vouchers")
    vouchersAdapter.toJson(writer, value_.vouchers)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("VouchersResponse").append(')') }
}
