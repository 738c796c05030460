/*
 * Reads and writes CompleteCustomerResponse as a JSON object with a single customer key, and hands
 * the nested value to the Customer adapter that Moshi supplies. Unknown keys are skipped, and a
 * missing or null customer makes reading fail instead of yielding a response.
 */
package at.upstream.citymobil.api.model.user.response

import at.upstream.citymobil.api.model.user.model.Customer
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompleteCustomerResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CompleteCustomerResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("customer")

    private val customerAdapter: JsonAdapter<Customer> =
        moshi.adapter(Customer::class.java, emptySet(), "customer")

    /**
     * Capacity 46 is the exact length of the result: 21 for the prefix, 24 for the class name and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(46).apply {
        append("GeneratedJsonAdapter(").append("CompleteCustomerResponse").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): CompleteCustomerResponse {
        var customer: Customer? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If customer appears twice in the input, the later value replaces the earlier
                // one.
                0 ->
                    customer = customerAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "customer", "customer", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching here with customer still null means the key never appeared, so a
        // missing-property error is raised instead of building an incomplete object.
        return CompleteCustomerResponse(
            customer = customer ?: throw Util.missingProperty("customer", "customer", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CompleteCustomerResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customer")
        customerAdapter.toJson(writer, value.customer)
        writer.endObject()
    }
}
