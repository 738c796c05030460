/*
 * Converts a HistoryRedemptionResponse to and from a JSON object with the keys pageResult and
 * redemptions. Each value goes to an adapter Moshi supplies: a PageResult adapter, and a list
 * adapter built from a List<RedemptionWithVoucherExcerpt> parameterized type that decodes each
 * element. fromJson accepts the keys in any order and skips unknown ones, but both must be present
 * and non-null. toJson writes pageResult, then redemptions.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class HistoryRedemptionResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<HistoryRedemptionResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pageResult", "redemptions")

  private val pageResultAdapter: JsonAdapter<PageResult> =
      moshi.adapter(PageResult::class.java, emptySet(), "pageResult")

  /**
   * The parameterized type keeps the element type at runtime, which a plain List class would lose,
   * so Moshi can choose the element adapter.
   */
  private val redemptionsAdapter: JsonAdapter<List<RedemptionWithVoucherExcerpt>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RedemptionWithVoucherExcerpt::class.java), emptySet(), "redemptions")

  public override fun fromJson(reader: JsonReader): HistoryRedemptionResponse {
    var pageResult: PageResult? = null
    var redemptions: List<RedemptionWithVoucherExcerpt>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          pageResult = pageResultAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("pageResult", "pageResult", reader)
        }
        1 -> {
          redemptions = redemptionsAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("redemptions", "redemptions", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty redemptions array is accepted as an empty list; only an absent key or a JSON null
    // fails.
    return HistoryRedemptionResponse(
        pageResult = pageResult ?: throw Util.missingProperty("pageResult", "pageResult", reader),
        redemptions = redemptions ?: throw Util.missingProperty("redemptions", "redemptions",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: HistoryRedemptionResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pageResult")
    pageResultAdapter.toJson(writer, value.pageResult)
    writer.name("redemptions")
    redemptionsAdapter.toJson(writer, value.redemptions)
    writer.endObject()
  }

  /**
   * 47 is the length of GeneratedJsonAdapter(HistoryRedemptionResponse): 21 + 25 + 1.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("HistoryRedemptionResponse").append(')') }
}
