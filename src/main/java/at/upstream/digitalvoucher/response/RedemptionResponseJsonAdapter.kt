/*
 * Converts a RedemptionResponse to and from a JSON object whose only known field, redemption,
 * holds a nested Redemption. The nested object is passed to the Redemption adapter obtained from
 * the Moshi instance, so that adapter's field rules apply inside it. Unknown names at this level
 * are skipped.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RedemptionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RedemptionResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("redemption")
    private val redemptionAdapter: JsonAdapter<Redemption> =
            moshi.adapter<Redemption>(Redemption::class.java, emptySet(), "redemption")

    public override fun fromJson(reader: JsonReader): RedemptionResponse {
        var redemption: Redemption? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // For {"redemption":{...},"meta":1}, the nested object is read here and meta
                    // is skipped. A null value here fails at once, and a missing key fails after
                    // endObject.
                    redemption = redemptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("redemption", "redemption", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RedemptionResponse(
            redemption = redemption ?: throw Util.missingProperty("redemption", "redemption", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: RedemptionResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("redemption")
        redemptionAdapter.toJson(writer, value_.redemption)
        writer.endObject()
    }

    /**
     * Capacity 40 equals the length of the finished string: 21 + 18 + 1 characters.
     */
    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("RedemptionResponse").append(')')
    }
}
