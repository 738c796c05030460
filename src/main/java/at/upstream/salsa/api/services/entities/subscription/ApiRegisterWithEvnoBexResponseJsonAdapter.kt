/*
 * Reads and writes ApiRegisterWithEvnoBexResponse as a JSON object with five keys: two addresses,
 * a nextAction, and two strings. Values go through three shared adapters obtained from Moshi.
 * fromJson collects fields into locals and clears one mask bit per key seen. If all five keys are
 * present, it calls the normal constructor. Otherwise it calls the default-arguments constructor
 * through a reflectively found, cached Constructor, so that the declared defaults apply to the
 * absent keys. toJson always writes the five names in the same order.
 */
package at.upstream.salsa.api.services.entities.subscription

import at.upstream.salsa.api.services.entities.user.ApiAddress
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiRegisterWithEvnoBexResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiRegisterWithEvnoBexResponse>() {
    /**
     * The indices 0 to 4 that selectName returns follow this order and select the branches in
     * fromJson. Adding a key means extending this list, the when branches and the mask constant
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mainAddress",
        "evnoBexAddress",
        "nextAction",
        "externalReference",
        "evnoBexProfile")

    /**
     * One adapter serves both mainAddress and evnoBexAddress, though it is requested under
     * the name mainAddress.
     */
    private val addressAdapter: JsonAdapter<ApiAddress?> =
            moshi.adapter(ApiAddress::class.java, emptySet(), "mainAddress")

    private val nextActionAdapter: JsonAdapter<ApiRegisterWithEvnoBexResponse.NextAction?> =
            moshi.adapter(ApiRegisterWithEvnoBexResponse.NextAction::class.java, emptySet(), "nextAction")

    /**
     * Also decodes evnoBexProfile, so both string keys share one adapter.
     */
    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "externalReference")

    @Volatile
    private var cachedConstructor: Constructor<ApiRegisterWithEvnoBexResponse>? = null

    override fun fromJson(reader: JsonReader): ApiRegisterWithEvnoBexResponse {
        var mainAddress: ApiAddress? = null
        var evnoBexAddress: ApiAddress? = null
        var nextAction: ApiRegisterWithEvnoBexResponse.NextAction? = null
        var externalReference: String? = null
        var evnoBexProfile: String? = null
        // Bits 1, 2, 4, 8 and 16 stand for mainAddress, evnoBexAddress, nextAction,
        // externalReference and evnoBexProfile. A key sent with a null value still clears its bit.
        var maskValue = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1, and both its name and value are skipped, so unexpected
            // fields in the response are ignored rather than rejected.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    mainAddress = addressAdapter.fromJson(reader)
                    maskValue = maskValue and (1.inv())
                }
                1 -> {
                    evnoBexAddress = addressAdapter.fromJson(reader)
                    maskValue = maskValue and (2.inv())
                }
                2 -> {
                    nextAction = nextActionAdapter.fromJson(reader)
                    maskValue = maskValue and (4.inv())
                }
                3 -> {
                    externalReference = stringAdapter.fromJson(reader)
                    maskValue = maskValue and (8.inv())
                }
                4 -> {
                    evnoBexProfile = stringAdapter.fromJson(reader)
                    maskValue = maskValue and (16.inv())
                }
                else -> {}
            }
        }
        reader.endObject()
        // -32 is -1 with the five low bits cleared. If only nextAction is missing, the mask is -1
        // with bits 1, 2, 8 and 16 cleared, which is -28. That value takes the else branch, and
        // the mask is passed on so nextAction gets its default.
        return if (maskValue == -32) {
            ApiRegisterWithEvnoBexResponse(mainAddress, evnoBexAddress, nextAction, externalReference, evnoBexProfile)
        } else {
            // The Volatile field lets threads share the found constructor. If two threads race,
            // both look it up and store the same constructor.
            var constructorRef = cachedConstructor
            if (constructorRef == null) {
                @Suppress("UNCHECKED_CAST")
                constructorRef = (ApiRegisterWithEvnoBexResponse::class.java).getDeclaredConstructor(
                        ApiAddress::class.java, ApiAddress::class.java, ApiRegisterWithEvnoBexResponse.NextAction::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )?.apply { this@ApiRegisterWithEvnoBexResponseJsonAdapter.cachedConstructor = this }
            }
            constructorRef!!.newInstance(mainAddress, evnoBexAddress, nextAction, externalReference, evnoBexProfile, maskValue, null)
        }
    }

    /**
     * A null value is rejected here, so callers needing null must use nullSafe(). Whether keys
     * with null values actually appear in the output is up to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ApiRegisterWithEvnoBexResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mainAddress")
        addressAdapter.toJson(writer, value.mainAddress)
        writer.name("evnoBexAddress")
        addressAdapter.toJson(writer, value.evnoBexAddress)
        writer.name("nextAction")
        nextActionAdapter.toJson(writer, value.nextAction)
        writer.name("externalReference")
        stringAdapter.toJson(writer, value.externalReference)
        writer.name("evnoBexProfile")
        stringAdapter.toJson(writer, value.evnoBexProfile)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(57)
            .append("GeneratedJsonAdapter(")
            .append("ApiRegisterWithEvnoBexResponse")
            .append(')')
            .toString()
}
