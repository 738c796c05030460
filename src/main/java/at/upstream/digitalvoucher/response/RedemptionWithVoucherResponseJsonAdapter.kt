/*
 * Converts the RedemptionWithVoucherResponse envelope to and from a JSON object holding a single
 * redemption field. fromJson skips any other names and hands the nested object to whatever adapter
 * Moshi supplies for RedemptionWithVoucher, so that adapter's rules for the inner fields apply.
 * toJson writes the one field back inside a new object.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RedemptionWithVoucherResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RedemptionWithVoucherResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "redemption",
        )

    private val redemptionAdapter: JsonAdapter<RedemptionWithVoucher> =
        moshi.adapter(
            RedemptionWithVoucher::class.java,
            emptySet(), "redemption",
        )

    override fun fromJson(reader: JsonReader): RedemptionWithVoucherResponse {
        var redemption: RedemptionWithVoucher? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null redemption value fails at once, and a repeated key keeps the last value
                // read.
                0 -> redemption = redemptionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("redemption", "redemption", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An envelope without redemption, such as an empty object, fails here with
        // missingProperty.
        return RedemptionWithVoucherResponse(
            redemption = redemption ?: throw Util.missingProperty(
                "redemption",
                "redemption",
                reader,
            ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: RedemptionWithVoucherResponse?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("redemption")
        redemptionAdapter.toJson(writer, value_.redemption)
        writer.endObject()
    }

    /**
     * 51 is 21 for the prefix, plus 29 for the type name, plus 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(51) {
            append("GeneratedJsonAdapter(").append("RedemptionWithVoucherResponse").append(')')
        }
}
