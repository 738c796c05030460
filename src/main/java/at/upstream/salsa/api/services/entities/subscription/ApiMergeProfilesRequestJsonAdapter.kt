/*
 * Converts ApiMergeProfilesRequest to and from JSON with the keys sourceBusinessPartner,
 * targetBusinessPartner and address. Only address has a declared default, so only address is
 * tracked in the mask. When address is present, fromJson calls the constructor directly; otherwise
 * it goes through the cached reflective defaults constructor. The nested address object is read
 * and written by the adapter that Moshi supplies for ApiMergeProfilesAddress.
 */
package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiMergeProfilesRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ApiMergeProfilesRequest>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("sourceBusinessPartner", "targetBusinessPartner", "address")
    /**
     * This adapter serves both partner-string keys.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "sourceBusinessPartner",
    )
    private val addressAdapter: JsonAdapter<ApiMergeProfilesAddress?> = moshi.adapter(
        ApiMergeProfilesAddress::class.java,
        emptySet(),
        "address",
    )

    /**
     * Holds the cached reflective constructor. It is volatile so that other threads see it once it
     * is set, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiMergeProfilesRequest>? = null

    override fun fromJson(reader: JsonReader): ApiMergeProfilesRequest {
        reader.beginObject()
        var sourceBusinessPartner: String? = null
        var targetBusinessPartner: String? = null
        var address: ApiMergeProfilesAddress? = null
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Absent partner keys need no bit, because they have no default and their local
                // null is passed on as it is.
                0 -> sourceBusinessPartner = stringAdapter.fromJson(reader)
                1 -> targetBusinessPartner = stringAdapter.fromJson(reader)
                2 -> {
                    address = addressAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // 0xFFFFFFFB is -1 with only the 4 bit cleared, so it matches exactly when the address key
        // was read.
        if (mask0 == 0xFFFFFFFB.toInt()) {
            return ApiMergeProfilesRequest(
                sourceBusinessPartner = sourceBusinessPartner,
                targetBusinessPartner = targetBusinessPartner,
                address = address,
            )
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = ApiMergeProfilesRequest::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    ApiMergeProfilesAddress::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                constructorRef = localConstructor
            }
            // For example, an object holding only sourceBusinessPartner leaves mask0 = -1. The 4
            // bit tells the synthetic constructor to use the default for address, which is null,
            // and the final null fills the marker parameter.
            return localConstructor.newInstance(sourceBusinessPartner, targetBusinessPartner, address, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiMergeProfilesRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("sourceBusinessPartner")
        stringAdapter.toJson(writer, value_.sourceBusinessPartner)
        writer.name("targetBusinessPartner")
        stringAdapter.toJson(writer, value_.targetBusinessPartner)
        writer.name("address")
        addressAdapter.toJson(writer, value_.address)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 45 is a 21-character prefix, a 23-character class name and the closing
        // parenthesis.
        return buildString(45) {
            append("GeneratedJsonAdapter(")
                .append("ApiMergeProfilesRequest")
                .append(')')
        }
    }
}
