/*
 * Reads and writes ApiEvnoBexDetails JSON with Moshi, passing each value to an adapter resolved
 * once in the constructor: string, OffsetDateTime, nullable string and the nested ApiEvnoBexPrice.
 * fromJson collects the six values into locals and tracks in mask0 whether sepaMandateId was seen.
 * If it was, the object is built through the plain constructor. If not, it is built through a
 * reflected default-argument constructor, which is looked up on first need and cached in
 * constructorRef. toJson writes all six keys in a fixed order.
 */
package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import org.threeten.bp.OffsetDateTime

@Suppress("unused")
class ApiEvnoBexDetailsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiEvnoBexDetails>() {
    /**
     * selectName answers with the position of a matched name, so the order of these six strings
     * must match the branches 0 to 5 in fromJson. Any other key yields -1 and is skipped.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "contractNumber",
            "validFrom",
            "validTo",
            "sepaMandateId",
            "validityArea",
            "price",
        )

    /**
     * Shared by contractNumber and validityArea. The third argument is the field name Moshi
     * reports if the lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "contractNumber",
        )

    /**
     * Serves both validFrom and validTo, so the OffsetDateTime adapter the Moshi instance supplies
     * sets the format of both.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
        moshi.adapter(
            OffsetDateTime::class.java,
            emptySet(),
            "validFrom",
        )

    /**
     * Same lookup as stringAdapter. The difference lies in fromJson, which accepts a null result
     * from this adapter but throws on a null from stringAdapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "sepaMandateId",
        )

    private val priceAdapter: JsonAdapter<ApiEvnoBexPrice> =
        moshi.adapter(
            ApiEvnoBexPrice::class.java,
            emptySet(),
            "price",
        )

    @Volatile
    private var constructorRef: Constructor<ApiEvnoBexDetails>? = null

    override fun fromJson(reader: JsonReader): ApiEvnoBexDetails {
        reader.beginObject()
        var contractNumber: String? = null
        var validFrom: OffsetDateTime? = null
        var validTo: OffsetDateTime? = null
        var sepaMandateId: String? = null
        var validityArea: String? = null
        var price: ApiEvnoBexPrice? = null
        // Bit mask of parameters that still need their default; -1 sets every bit. Bit 3 (value 8)
        // belongs to sepaMandateId, the fourth constructor parameter and the only one with a
        // default.
        var mask0 = -1
        while (reader.hasNext()) {
            // Keys may come in any order. A key repeated in the input overwrites the earlier
            // value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a required field throws unexpectedNull right away. A key that
                // never appears is caught after the loop by missingProperty.
                0 ->
                    contractNumber =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "contractNumber",
                                "contractNumber",
                                reader,
                            )
                1 ->
                    validFrom =
                        offsetDateTimeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "validFrom",
                                "validFrom",
                                reader,
                            )
                2 ->
                    validTo =
                        offsetDateTimeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "validTo",
                                "validTo",
                                reader,
                            )
                // -9 is every bit except 8, so this clears only bit 3. That marks sepaMandateId as
                // supplied even when the JSON value is null, and a null value then stays null.
                3 -> {
                    sepaMandateId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -9
                }
                4 ->
                    validityArea =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "validityArea",
                                "validityArea",
                                reader,
                            )
                5 ->
                    price =
                        priceAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "price",
                                "price",
                                reader,
                            )
            }
        }
        reader.endObject()
        // Example: with sepaMandateId present, -1 and -9 gives -9 and the ordinary constructor
        // runs. When the key is absent, mask0 stays -1 and the else branch lets Kotlin fill in the
        // default.
        return if (mask0 == -9) {
            ApiEvnoBexDetails(
                contractNumber =
                    contractNumber
                        ?: throw Util.missingProperty(
                            "contractNumber",
                            "contractNumber",
                            reader,
                        ),
                validFrom =
                    validFrom
                        ?: throw Util.missingProperty(
                            "validFrom",
                            "validFrom",
                            reader,
                        ),
                validTo =
                    validTo
                        ?: throw Util.missingProperty(
                            "validTo",
                            "validTo",
                            reader,
                        ),
                sepaMandateId = sepaMandateId,
                validityArea =
                    validityArea ?: throw Util.missingProperty(
                        "validityArea",
                        "validityArea",
                        reader,
                    ),
                price =
                    price ?: throw Util.missingProperty(
                        "price",
                        "price",
                        reader,
                    ),
            )
        } else {
            // The parameter types follow the six properties in declaration order, then the Int
            // mask and the marker type that Kotlin default-argument constructors take. Changing
            // the data class's properties means changing this list and the newInstance arguments
            // to match.
            val localConstructor: Constructor<ApiEvnoBexDetails> =
                this.constructorRef ?: ApiEvnoBexDetails::class.java.getDeclaredConstructor(
                    String::class.java,
                    OffsetDateTime::class.java,
                    OffsetDateTime::class.java,
                    String::class.java,
                    String::class.java,
                    ApiEvnoBexPrice::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Required values are still checked for absence before the call. mask0 tells the
            // constructor which parameters to replace with defaults, and the trailing null fills
            // the marker slot.
            localConstructor.newInstance(
                contractNumber
                    ?: throw Util.missingProperty(
                        "contractNumber",
                        "contractNumber",
                        reader,
                    ),
                validFrom
                    ?: throw Util.missingProperty(
                        "validFrom",
                        "validFrom",
                        reader,
                    ),
                validTo
                    ?: throw Util.missingProperty(
                        "validTo",
                        "validTo",
                        reader,
                    ),
                sepaMandateId,
                validityArea ?: throw Util.missingProperty(
                    "validityArea",
                    "validityArea",
                    reader,
                ),
                price ?: throw Util.missingProperty(
                    "price",
                    "price",
                    reader,
                ),
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: ApiEvnoBexDetails?,
    ) {
        // Writing needs a non-null value. Wrap the adapter with nullSafe() to allow null.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("contractNumber")
        stringAdapter.toJson(
            writer,
            value.contractNumber,
        )
        writer.name("validFrom")
        offsetDateTimeAdapter.toJson(
            writer,
            value.validFrom,
        )
        writer.name("validTo")
        offsetDateTimeAdapter.toJson(
            writer,
            value.validTo,
        )
        // A null sepaMandateId goes through the nullable adapter. Whether a null then appears in
        // the output depends on the writer's serializeNulls setting.
        writer.name("sepaMandateId")
        nullableStringAdapter.toJson(
            writer,
            value.sepaMandateId,
        )
        writer.name("validityArea")
        stringAdapter.toJson(
            writer,
            value.validityArea,
        )
        writer.name("price")
        priceAdapter.toJson(
            writer,
            value.price,
        )
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiEvnoBexDetails)"
}
