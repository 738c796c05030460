/*
 * Converts ApiMergeProfilesAddress to and from JSON, where all three keys are optional. fromJson
 * records which keys appeared in a bit mask. If all of them appeared, it calls the normal
 * constructor. Otherwise it calls Kotlin's synthetic defaults constructor through reflection, so
 * that absent keys get their declared defaults. That constructor is looked up once and cached in
 * constructorRef. toJson writes every key in a fixed order.
 */
package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.LocalDate

class ApiMergeProfilesAddressJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMergeProfilesAddress>() {
    private val options: JsonReader.Options = JsonReader.Options.of("businessPartnerId", "addressId", "validFrom")
    /**
     * One String adapter serves both businessPartnerId and addressId.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "businessPartnerId",
    )
    private val localDateAdapter: JsonAdapter<LocalDate?> = moshi.adapter(
        LocalDate::class.java,
        emptySet(),
        "validFrom",
    )

    /**
     * The field is volatile so that a constructor cached by one thread is seen by the others.
     * Concurrent first calls may each look it up, and either result works.
     */
    @Volatile
    private var constructorRef: Constructor<ApiMergeProfilesAddress>? = null

    override fun fromJson(reader: JsonReader): ApiMergeProfilesAddress {
        reader.beginObject()
        var businessPartnerId: String? = null
        var addressId: String? = null
        var validFrom: LocalDate? = null
        // The mask starts with all bits set, and reading each key clears its bit (1, 2 or 4) to
        // mark that property as supplied.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    businessPartnerId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    addressId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    validFrom = localDateAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // 0xFFFFFFF8 is -1 with the low three bits cleared. It is reached only when all three keys
        // were read, even if a key was read as JSON null.
        if (mask0 == 0xFFFFFFF8.toInt()) {
            return ApiMergeProfilesAddress(
                businessPartnerId = businessPartnerId,
                addressId = addressId,
                validFrom = validFrom,
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = ApiMergeProfilesAddress::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    LocalDate::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                constructorRef = localConstructor
            }
            // For example, input with only addressId gives mask0 = -1 and ~2. The 1 and 4 bits
            // stay set, so the constructor uses the defaults for businessPartnerId and validFrom,
            // and the trailing null fills the DefaultConstructorMarker slot.
            return localConstructor.newInstance(businessPartnerId, addressId, validFrom, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiMergeProfilesAddress?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("businessPartnerId")
        stringAdapter.toJson(writer, value_.businessPartnerId)
        writer.name("addressId")
        stringAdapter.toJson(writer, value_.addressId)
        writer.name("validFrom")
        localDateAdapter.toJson(writer, value_.validFrom)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(45) {
            append("GeneratedJsonAdapter(")
                .append("ApiMergeProfilesAddress")
                .append(')')
        }
    }
}
