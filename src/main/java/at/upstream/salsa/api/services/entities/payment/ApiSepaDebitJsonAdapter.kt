/*
 * Converts ApiSepaDebit to and from a JSON object with the optional keys iban and
 * useExistingSepaMandate, and applies the class's declared defaults to any key that is missing.
 * fromJson records the keys it sees in a bit mask. When both keys are present it calls the normal
 * constructor. Otherwise it calls Kotlin's defaults-aware constructor through reflection, which is
 * looked up once and cached in a field.
 */
package at.upstream.salsa.api.services.entities.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiSepaDebitJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiSepaDebit>() {
    private val options: JsonReader.Options = JsonReader.Options.of("iban",
        "useExistingSepaMandate")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "iban")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "useExistingSepaMandate")

    /**
     * Volatile so that a constructor cached by one thread is seen by others; concurrent first
     * calls may each look it up and store the same constructor.
     */
    @Volatile
    private var constructor: Constructor<ApiSepaDebit>? = null

    override fun fromJson(reader: JsonReader): ApiSepaDebit {
        var iban: String? = null
        // Starts as false rather than null, so the reflective call never passes null for the
        // primitive boolean parameter when the key is absent.
        var useExistingSepaMandate: Boolean? = false
        // All bits start set; bit 0 stands for iban and bit 1 for useExistingSepaMandate, and a
        // cleared bit means that key was read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    iban = stringAdapter.fromJson(reader)
                    // iban has no null check, so a JSON null still counts as read and gives null
                    // rather than the default.
                    mask = mask and 1.inv()
                }
                1 -> {
                    useExistingSepaMandate = booleanAdapter.fromJson(reader)
                    if (useExistingSepaMandate == null) {
                        throw Util.unexpectedNull(
                            "useExistingSepaMandate", "useExistingSepaMandate",
                            reader
                        )
                    }
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // -4 means both fields were read, so no default values are needed
        return if (mask == -4) {
            // The !! holds because bit 1 is cleared only after the null check above has passed.
            ApiSepaDebit(iban, useExistingSepaMandate!!)
        } else {
            // Example: if only iban is present the mask is -2, so bit 1 stays set and
            // useExistingSepaMandate takes its default false; if only useExistingSepaMandate is
            // present the mask is -3 and iban defaults to null.
            val localConstructor: Constructor<ApiSepaDebit> =
                this.constructor ?: ApiSepaDebit::class.java.getDeclaredConstructor(String::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructor = it
                }
            localConstructor.newInstance(iban, useExistingSepaMandate, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiSepaDebit?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("iban")
        stringAdapter.toJson(writer, value.iban)

        writer.name("useExistingSepaMandate")
        booleanAdapter.toJson(writer, value.useExistingSepaMandate)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiSepaDebit)"
}
