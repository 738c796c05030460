/*
 * Parses and writes an order response object with keys "status" and "order", using Moshi's String
 * adapter and the Order adapter that Moshi resolves. Unknown keys are skipped and missing ones
 * leave their property null. On output, both properties are always written.
 */
package at.upstream.citymobil.api.model.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OrderResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OrderResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "order")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "status")

    private val nullableOrderAdapter: JsonAdapter<Order?> = moshi.adapter(Order::class.java, emptySet(), "order")

    override fun toString(): String {
        return "GeneratedJsonAdapter(OrderResponse)"
    }

    override fun fromJson(reader: JsonReader): OrderResponse {
        reader.beginObject()

        var status: String? = null
        var order: Order? = null

        while (reader.hasNext()) {
            // Index 0 is "status" and 1 is "order", following the order of names in options.
            val i = reader.selectName(options)
            if (i == -1) {
                reader.skipName()
                reader.skipValue()
                continue
            }
            when (i) {
                0 -> {
                    status = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    order = nullableOrderAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()

        // No property has a default, so the plain constructor is called directly, unlike in
        // OrderRequest's adapter.
        return OrderResponse(status, order)
    }

    override fun toJson(writer: JsonWriter, value: OrderResponse?) {
        // Null is rejected rather than written; a nullable response needs this adapter wrapped
        // with nullSafe().
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("order")
        nullableOrderAdapter.toJson(writer, value.order)
        writer.endObject()
    }
}
