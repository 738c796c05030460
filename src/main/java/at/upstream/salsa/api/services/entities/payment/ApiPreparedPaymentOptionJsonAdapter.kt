/*
 * Converts ApiPreparedPaymentOption to and from a JSON object with six keys, using adapters
 * fetched once from the Moshi instance and reused on every call. fromJson reads the object key by
 * key into local nullable variables. It builds the result only after endObject, once the three
 * required properties id, registrationId and paymentProvider are known to be present. toJson
 * writes all six keys in a fixed order.
 */
package at.upstream.salsa.api.services.entities.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import provider.ApiPaymentProvider
class ApiPreparedPaymentOptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiPreparedPaymentOption>() {
    /**
     * The index of each name here is what selectName returns, so this order must match branches 0
     * to 5 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "registrationId", "paymentProvider",
        "redirectUrl", "redirectRequired", "paymentMeansRequired")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val paymentProviderAdapter: JsonAdapter<ApiPaymentProvider> =
        moshi.adapter(ApiPaymentProvider::class.java, emptySet(), "paymentProvider")

    private val redirectUrlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "redirectUrl")

    /**
     * This one adapter serves both redirectRequired and paymentMeansRequired; it is requested for
     * the boxed Boolean type so its results fit the nullable properties.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "redirectRequired")

    override fun fromJson(reader: JsonReader): ApiPreparedPaymentOption {
        var id: String? = null
        var registrationId: String? = null
        var paymentProvider: ApiPaymentProvider? = null
        var redirectUrl: String? = null
        var redirectRequired: Boolean? = null
        var paymentMeansRequired: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys (-1) are skipped together with their value, and a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required property fails here, which is a
                    // different error from the missing-key error raised after the loop.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    registrationId = stringAdapter.fromJson(reader)
                    if (registrationId == null) {
                        throw Util.unexpectedNull(
                            "registrationId", "registrationId",
                            reader
                        )
                    }
                }
                2 -> {
                    paymentProvider = paymentProviderAdapter.fromJson(reader)
                    if (paymentProvider == null) {
                        throw Util.unexpectedNull(
                            "paymentProvider", "paymentProvider",
                            reader
                        )
                    }
                }
                // The three optional properties have no null check, so an absent key leaves them
                // null without any error.
                3 -> redirectUrl = redirectUrlAdapter.fromJson(reader)
                4 -> redirectRequired = booleanAdapter.fromJson(reader)
                5 -> paymentMeansRequired = booleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // The checks run in this order, so when several required keys are absent only the first
        // one (id, then registrationId, then paymentProvider) is reported; after this chain Kotlin
        // treats all three as non-null.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        } else if (registrationId == null) {
            throw Util.missingProperty(
                "registrationId", "registrationId",
                reader
            )
        } else if (paymentProvider == null) {
            throw Util.missingProperty(
                "paymentProvider", "paymentProvider",
                reader
            )
        }

        return ApiPreparedPaymentOption(
            id = id,
            registrationId = registrationId,
            paymentProvider = paymentProvider,
            redirectUrl = redirectUrl,
            redirectRequired = redirectRequired,
            paymentMeansRequired = paymentMeansRequired
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiPreparedPaymentOption?) {
        // A null instance is rejected here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All six keys are written in the same order as the options list, including the optional
        // ones.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("registrationId")
        stringAdapter.toJson(writer, value.registrationId)

        writer.name("paymentProvider")
        paymentProviderAdapter.toJson(writer, value.paymentProvider)

        writer.name("redirectUrl")
        redirectUrlAdapter.toJson(writer, value.redirectUrl)

        writer.name("redirectRequired")
        booleanAdapter.toJson(writer, value.redirectRequired)

        writer.name("paymentMeansRequired")
        booleanAdapter.toJson(writer, value.paymentMeansRequired)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ApiPreparedPaymentOption" +
        ")"
}
