/*
 * Converts ApiCancelEvnoBexSubscriptionRequest to and from JSON using six keys. ticketId and
 * reasonId are required, and simulate, cancelAt, iban and useExistingIban have defaults in the
 * class. fromJson rejects a required key that holds JSON null as soon as it is read. It rejects a
 * missing required key only after the whole object has been consumed. Optional keys clear bits in
 * a mask. That mask decides between the plain constructor and the reflectively found
 * default-arguments constructor, which is cached in a Volatile field. toJson writes all six keys
 * in a fixed order.
 */
package at.upstream.salsa.api.services.entities.subscription.cancellation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiCancelEvnoBexSubscriptionRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiCancelEvnoBexSubscriptionRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ticketId",
        "reasonId",
        "simulate",
        "cancelAt",
        "iban",
        "useExistingIban")

    /**
     * This non-null adapter serves both ticketId and reasonId.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "ticketId")

    private val simulateAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "simulate")

    /**
     * This nullable adapter is shared by cancelAt and iban.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "cancelAt")

    private val useExistingIbanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "useExistingIban")

    @Volatile
    private var cachedConstructor: Constructor<ApiCancelEvnoBexSubscriptionRequest>? = null

    override fun fromJson(reader: JsonReader): ApiCancelEvnoBexSubscriptionRequest {
        var localTicketId: String? = null
        var localReasonId: String? = null
        // The local starts at false, which is the same as the class default, so an absent simulate
        // key yields false on either construction path.
        var localSimulate = false
        var localCancelAt: String? = null
        var localIban: String? = null
        var localUseExistingIban: Boolean? = null

        // Only the optional keys clear bits: 4 simulate, 8 cancelAt, 16 iban and 32
        // useExistingIban. Bits 1 and 2 are never cleared, because the required fields are tracked
        // by their locals staying null.
        var maskValue = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A ticketId sent as null fails here with unexpectedNull, while a ticketId
                    // that is absent fails later with missingProperty.
                    localTicketId = (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ticketId", "ticketId", reader))
                }
                1 -> {
                    localReasonId = (stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("reasonId", "reasonId", reader))
                }
                2 -> {
                    localSimulate = (simulateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("simulate", "simulate", reader))
                    maskValue = maskValue and (4.inv())
                }
                3 -> {
                    localCancelAt = nullableStringAdapter.fromJson(reader)
                    maskValue = maskValue and (8.inv())
                }
                4 -> {
                    localIban = nullableStringAdapter.fromJson(reader)
                    maskValue = maskValue and (16.inv())
                }
                5 -> {
                    localUseExistingIban = useExistingIbanAdapter.fromJson(reader)
                    maskValue = maskValue and (32.inv())
                }
                else -> {}
            }
        }
        reader.endObject()
        // -61 is -1 with bits 4, 8, 16 and 32 cleared, since 4 + 8 + 16 + 32 = 60. It means all
        // four optional keys were present, and bits 1 and 2 stay set.
        return if (maskValue == -61) {
            ApiCancelEvnoBexSubscriptionRequest(
                ticketId = localTicketId ?: throw Util.missingProperty("ticketId", "ticketId", reader),
                reasonId = localReasonId ?: throw Util.missingProperty("reasonId", "reasonId", reader),
                simulate = localSimulate,
                cancelAt = localCancelAt,
                iban = localIban,
                useExistingIban = localUseExistingIban
            )
        } else {
            // This branch runs when at least one optional key is absent. For example, a body with
            // only ticketId and reasonId keeps the mask at -1, so every optional parameter takes
            // its default.
            var constructorRef = cachedConstructor
            if (constructorRef == null) {
                val typeArray = arrayOf<Class<*>?>(
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                @Suppress("UNCHECKED_CAST")
                constructorRef = (ApiCancelEvnoBexSubscriptionRequest::class.java).getDeclaredConstructor(*typeArray)?.apply {
                    this@ApiCancelEvnoBexSubscriptionRequestJsonAdapter.cachedConstructor = this
                }
            }
            // The required-field checks are argument expressions, so a missing ticketId or
            // reasonId throws before the constructor is invoked.
            constructorRef!!.newInstance(
                localTicketId ?: throw Util.missingProperty("ticketId", "ticketId", reader),
                localReasonId ?: throw Util.missingProperty("reasonId", "reasonId", reader),
                localSimulate,
                localCancelAt,
                localIban,
                localUseExistingIban,
                maskValue,
                null
            )
        }
    }

    /**
     * Null input throws instead of writing null. Keys are always emitted in the same order as the
     * options list.
     */
    override fun toJson(writer: JsonWriter, value: ApiCancelEvnoBexSubscriptionRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticketId")
        stringAdapter.toJson(writer, value.ticketId)
        writer.name("reasonId")
        stringAdapter.toJson(writer, value.reasonId)
        writer.name("simulate")
        simulateAdapter.toJson(writer, value.simulate)
        writer.name("cancelAt")
        nullableStringAdapter.toJson(writer, value.cancelAt)
        writer.name("iban")
        nullableStringAdapter.toJson(writer, value.iban)
        writer.name("useExistingIban")
        useExistingIbanAdapter.toJson(writer, value.useExistingIban)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(62)
            .append("GeneratedJsonAdapter(")
            .append("ApiCancelEvnoBexSubscriptionRequest")
            .append(')')
            .toString()
}
