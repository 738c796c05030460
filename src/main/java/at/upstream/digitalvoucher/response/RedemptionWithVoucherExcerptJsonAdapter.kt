/*
 * Converts a RedemptionWithVoucherExcerpt to and from a JSON object with id, activatedAt,
 * redeemedAt and a nested voucher. Each field gets its own adapter from the Moshi instance at
 * construction, and the voucher adapter handles the nested object. fromJson collects values into
 * nullable locals in any order and skips unknown names. After the closing brace it throws for any
 * required field that is missing. toJson writes the four fields in a fixed order.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class RedemptionWithVoucherExcerptJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RedemptionWithVoucherExcerpt>() {
    /**
     * Index 0 is id, 1 activatedAt, 2 redeemedAt and 3 voucher. This order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "activatedAt",
            "redeemedAt",
            "voucher")
    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")
    private val activatedAtAdapter: JsonAdapter<OffsetDateTime> =
            moshi.adapter<OffsetDateTime>(OffsetDateTime::class.java, emptySet(), "activatedAt")
    /**
     * Typed as nullable so that a JSON null for redeemedAt is accepted.
     */
    private val redeemedAtAdapter: JsonAdapter<OffsetDateTime?> =
            moshi.adapter<OffsetDateTime?>(OffsetDateTime::class.java, emptySet(), "redeemedAt")
    private val voucherAdapter: JsonAdapter<Voucher> = moshi.adapter<Voucher>(Voucher::class.java,
            emptySet(), "voucher")

    public override fun fromJson(reader: JsonReader): RedemptionWithVoucherExcerpt {
        var id: String? = null
        var activatedAt: OffsetDateTime? = null
        var redeemedAt: OffsetDateTime? = null
        var voucher: Voucher? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If a name repeats, the later value overwrites the earlier one.
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    activatedAt = activatedAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activatedAt", "activatedAt", reader)
                }
                2 -> {
                    // redeemedAt is optional: a null value or an absent key both leave it null,
                    // unlike the other three fields.
                    redeemedAt = redeemedAtAdapter.fromJson(reader)
                }
                3 -> {
                    voucher = voucherAdapter.fromJson(reader) ?: throw Util.unexpectedNull("voucher", "voucher", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its whole value keeps the reader aligned on the
                    // next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":"a","activatedAt":...,"voucher":{...}} succeeds with redeemedAt null,
        // while an object without voucher throws missingProperty here.
        return RedemptionWithVoucherExcerpt(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            activatedAt = activatedAt ?: throw Util.missingProperty("activatedAt", "activatedAt",
                    reader),
            redeemedAt = redeemedAt,
            voucher = voucher ?: throw Util.missingProperty("voucher", "voucher", reader)
        )
    }

    /**
     * A null value is rejected. Nullable callers must use the nullSafe wrapper.
     */
    public override fun toJson(writer: JsonWriter, value_: RedemptionWithVoucherExcerpt?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("activatedAt")
        activatedAtAdapter.toJson(writer, value_.activatedAt)
        writer.name("redeemedAt")
        redeemedAtAdapter.toJson(writer, value_.redeemedAt)
        writer.name("voucher")
        voucherAdapter.toJson(writer, value_.voucher)
        writer.endObject()
    }

    /**
     * Capacity 50 equals the length of the finished string: 21 + 28 + 1 characters.
     */
    public override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("RedemptionWithVoucherExcerpt").append(')')
    }
}
