/*
 * Converts a Redemption to and from a JSON object with id, activatedAt, redeemedAt, code and
 * qrCode. fromJson keeps one nullable local per field and fills them in whatever order the names
 * arrive. It checks the required fields only after the closing brace. toJson writes the five
 * fields in a fixed order. redeemedAt is the only field that may be null or absent.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class RedemptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Redemption>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "activatedAt",
            "redeemedAt",
            "code",
            "qrCode")
    /**
     * One String adapter serves id, code and qrCode, since all three are plain non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")
    private val activatedAtAdapter: JsonAdapter<OffsetDateTime> =
            moshi.adapter<OffsetDateTime>(OffsetDateTime::class.java, emptySet(), "activatedAt")
    /**
     * Typed as nullable so that a JSON null for redeemedAt is stored rather than rejected.
     */
    private val redeemedAtAdapter: JsonAdapter<OffsetDateTime?> =
            moshi.adapter<OffsetDateTime?>(OffsetDateTime::class.java, emptySet(), "redeemedAt")

    public override fun fromJson(reader: JsonReader): Redemption {
        var id: String? = null
        var activatedAt: OffsetDateTime? = null
        var redeemedAt: OffsetDateTime? = null
        var code: String? = null
        var qrCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The returned index follows the order given to options: 0 id, 1 activatedAt, 2
            // redeemedAt, 3 code, 4 qrCode. Unknown names give -1.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for a required field fails here at once. An absent field is
                    // caught only after endObject, by missingProperty.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    activatedAt = activatedAtAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activatedAt", "activatedAt", reader)
                }
                2 -> {
                    // No null check here: both {"redeemedAt":null} and a missing redeemedAt leave
                    // the value null.
                    redeemedAt = redeemedAtAdapter.fromJson(reader)
                }
                3 -> {
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                }
                4 -> {
                    qrCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qrCode", "qrCode", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value of an unknown name is consumed whole, including nested objects or
                    // arrays, so the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that the reader is positioned after this object for
        // whatever reads next.
        reader.endObject()
        return Redemption(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            activatedAt = activatedAt ?: throw Util.missingProperty("activatedAt", "activatedAt",
                    reader),
            redeemedAt = redeemedAt,
            code = code ?: throw Util.missingProperty("code", "code", reader),
            qrCode = qrCode ?: throw Util.missingProperty("qrCode", "qrCode", reader)
        )
    }

    /**
     * A null value is rejected outright. Callers that may pass null must use the nullSafe wrapper
     * named in the message.
     */
    public override fun toJson(writer: JsonWriter, value_: Redemption?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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
        writer.endObject()
    }

    /**
     * Capacity 32 equals the 21 + 10 + 1 characters of the result.
     */
    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Redemption").append(')')
    }
}
