/*
 * Converts RedemptionWithVoucher to and from a JSON object with Moshi. The constructor asks the
 * Moshi instance once for each field adapter. fromJson streams the object's names, matches them
 * against options and hands each value to that field's adapter. It builds the result only after
 * the object closes and every required field has been seen. toJson writes the six fields back in a
 * fixed order, and fromJson keeps its partial values in locals rather than fields.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class RedemptionWithVoucherJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RedemptionWithVoucher>() {
    /**
     * selectName returns a name's position in this list, so the fromJson branches 0 to 5 depend on
     * this order. Reordering the names without renumbering the branches would put values into the
     * wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "activatedAt", "redeemedAt", "code", "qrCode", "voucher",
        )

    /**
     * Shared by id, code and qrCode, since all three are plain strings with no qualifier
     * annotations (the empty set).
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(), "id",
        )

    private val activatedAtAdapter: JsonAdapter<OffsetDateTime> =
        moshi.adapter(
            OffsetDateTime::class.java,
            emptySet(), "activatedAt",
        )

    /**
     * Declared with a nullable type because redeemedAt is the only optional field; the lookup
     * itself matches the one for activatedAt.
     */
    private val redeemedAtAdapter: JsonAdapter<OffsetDateTime?> =
        moshi.adapter(
            OffsetDateTime::class.java,
            emptySet(), "redeemedAt",
        )

    private val voucherAdapter: JsonAdapter<VoucherDetails> =
        moshi.adapter(
            VoucherDetails::class.java,
            emptySet(), "voucher",
        )

    /**
     * Each local starts null and is filled as its name arrives, in any order. A repeated name
     * overwrites the earlier value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): RedemptionWithVoucher {
        var id: String? = null
        var activatedAt: OffsetDateTime? = null
        var redeemedAt: OffsetDateTime? = null
        var code: String? = null
        var qrCode: String? = null
        var voucher: VoucherDetails? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null in a required field fails at once with unexpectedNull. An
                // absent field is caught only after endObject, by missingProperty.
                0 -> id =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )

                1 -> activatedAt =
                    activatedAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "activatedAt",
                        "activatedAt",
                        reader,
                    )

                // redeemedAt accepts a JSON null and stays null when the name is absent, so both
                // cases give the same result.
                2 -> redeemedAt = redeemedAtAdapter.fromJson(reader)
                3 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "code", "code",
                    reader,
                )
                4 -> qrCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "qrCode", "qrCode",
                    reader,
                )
                5 -> voucher =
                    voucherAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "voucher",
                        "voucher", reader,
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required local still null here never appeared in the JSON. The named arguments are
        // checked in the order written, so an object holding only id and code fails on activatedAt
        // first.
        return RedemptionWithVoucher(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            activatedAt = activatedAt
                ?: throw Util.missingProperty("activatedAt", "activatedAt", reader),
            redeemedAt = redeemedAt,
            code = code ?: throw Util.missingProperty("code", "code", reader),
            qrCode = qrCode ?: throw Util.missingProperty("qrCode", "qrCode", reader),
            voucher = voucher ?: throw Util.missingProperty("voucher", "voucher", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: RedemptionWithVoucher?,
    ) {
        // Null input is rejected; callers that must write a null value need to wrap this adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names go out in the same order as options. The redeemedAt name is written even when its
        // value is null, and what follows it is then up to redeemedAtAdapter and the writer.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("activatedAt")
        activatedAtAdapter.toJson(writer, value_.activatedAt)
        writer.name("redeemedAt")
        redeemedAtAdapter.toJson(writer, value_.redeemedAt)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("qrCode")
        stringAdapter.toJson(writer, value_.qrCode)
        writer.name("voucher")
        voucherAdapter.toJson(writer, value_.voucher)
        writer.endObject()
    }

    /**
     * Capacity 43 is the exact label length: 21 characters for the prefix with its opening
     * parenthesis, 21 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(43) {
            append("GeneratedJsonAdapter(").append("RedemptionWithVoucher").append(')')
        }
}
