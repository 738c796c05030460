/*
 * Converts a RedemptionRequest to and from a JSON object with one string key, voucherId. fromJson
 * keeps the last voucherId it meets, skips other keys with their values, then builds the request.
 * toJson writes that single key back through the same String adapter, which comes from Moshi at
 * construction.
 */
package at.upstream.digitalvoucher.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RedemptionRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<RedemptionRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("voucherId")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "voucherId")

  public override fun fromJson(reader: JsonReader): RedemptionRequest {
    var voucherId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is voucherId and -1 is any unknown name. A JSON null value throws at once, while
      // an absent key throws only after the object closes.
      when (reader.selectName(options)) {
        0 -> {
          voucherId = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("voucherId", "voucherId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RedemptionRequest(
        voucherId = voucherId ?: throw Util.missingProperty("voucherId", "voucherId", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: RedemptionRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("voucherId")
    stringAdapter.toJson(writer, value.voucherId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RedemptionRequest").append(')') }
}
