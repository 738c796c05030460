/*
 * Reads and writes ApiPaymentResponse as a JSON object with six keys, passing each value to a
 * nested Moshi adapter; one String adapter serves paymentId, orderId and status. fromJson records
 * in mask0 which defaulted properties appeared. If all five did, it calls the constructor
 * directly; otherwise it finds by reflection the constructor that takes the mask and applies
 * defaults, caching it in constructorRef. toJson rejects a null value and otherwise writes all six
 * keys in declaration order.
 */
package at.upstream.salsa.api.services.entities.payment

import at.upstream.salsa.api.services.entities.order.ApiActionAfterOrder
import at.upstream.salsa.api.services.entities.price.ApiPaymentOption

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ApiPaymentResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiPaymentResponse>() {
    /**
     * Index order must match the when branches in fromJson: 0 is paymentId, through 5, which is
     * nextAction.
     */
    private val options = JsonReader.Options.of(
        "paymentId",
        "orderId",
        "status",
        "paymentOption",
        "paymentTransaction",
        "nextAction"
    )
    private val stringAdapter = moshi.adapter<String>(
        String::class.java, emptySet(),
        "paymentId"
    )
    private val paymentOptionAdapter =
        moshi.adapter<ApiPaymentOption>(
            ApiPaymentOption::class.java,
            emptySet(), "paymentOption"
        )
    private val paymentTransactionAdapter =
        moshi.adapter<ApiPaymentTransaction>(
            ApiPaymentTransaction::class.java,
            emptySet(), "paymentTransaction"
        )
    private val nextActionAdapter =
        moshi.adapter<ApiActionAfterOrder>(
            ApiActionAfterOrder::class.java,
            emptySet(), "nextAction")
    @Volatile
    private var constructorRef: Constructor<ApiPaymentResponse>? =
        null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ApiPaymentResponse" + ")"

    override fun fromJson(reader: JsonReader): ApiPaymentResponse {
        var paymentId: String? = null
        var orderId: String? = null
        var status: String? = null
        var paymentOption: ApiPaymentOption? = null
        var paymentTransaction: ApiPaymentTransaction? = null
        var nextAction: ApiActionAfterOrder? = null
        // A set bit means that parameter keeps its default: paymentId 1, orderId 2, status 4,
        // paymentOption 8, nextAction 0x20. Bit 0x10 belongs to paymentTransaction, which has no
        // default, so it is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A present key clears its bit even when its value is JSON null, so null is
                    // passed explicitly instead of the default.
                    paymentId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    orderId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    status = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    paymentOption = paymentOptionAdapter.fromJson(reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    // No mask change: paymentTransaction has no default, so a missing key simply
                    // leaves it null.
                    paymentTransaction = paymentTransactionAdapter.fromJson(reader)
                }
                5 -> {
                    nextAction = nextActionAdapter.fromJson(reader)
                    mask0 = mask0 and (0x20.inv())
                }
            }
        }
        reader.endObject()
        // -48 is -1 with bits 0x2F cleared, so it means all five defaulted keys were read. With
        // only paymentId and status present the mask is -1 and not 1 and not 4, which is -6, so
        // the reflective path runs and orderId, paymentOption and nextAction get their null
        // defaults.
        return if (mask0 == -48) {
            ApiPaymentResponse(
                paymentId = paymentId,
                orderId = orderId,
                status = status,
                paymentOption = paymentOption,
                paymentTransaction = paymentTransaction,
                nextAction = nextAction
            )
        } else {
            // The default-argument constructor takes the six values, the Int mask and a
            // Util.DEFAULT_CONSTRUCTOR_MARKER slot; the result is stored so later calls skip the
            // lookup.
            val localConstructor: Constructor<ApiPaymentResponse> = this.constructorRef ?:
            ApiPaymentResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, ApiPaymentOption::class.java, ApiPaymentTransaction::class.java, ApiActionAfterOrder::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )!!.also {
                    this.constructorRef = it
                }
            localConstructor.newInstance(
                paymentId,
                orderId,
                status,
                paymentOption,
                paymentTransaction,
                nextAction,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiPaymentResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Every key is written, including keys whose value is null; each nested adapter decides
        // how a null appears.
        writer.name("paymentId")
        stringAdapter.toJson(writer, value.paymentId)

        writer.name("orderId")
        stringAdapter.toJson(writer, value.orderId)

        writer.name("status")
        stringAdapter.toJson(writer, value.status)

        writer.name("paymentOption")
        paymentOptionAdapter.toJson(writer, value.paymentOption)

        writer.name("paymentTransaction")
        paymentTransactionAdapter.toJson(writer, value.paymentTransaction)

        writer.name("nextAction")
        nextActionAdapter.toJson(writer, value.nextAction)

        writer.endObject()
    }
}
