/*
 * Converts a CompleteCustomerResponse to and from a JSON object whose single customer name is
 * decoded by the delegate Customer adapter.
 */
package at.upstream.api.beam.user.response

import at.upstream.api.beam.user.model.Customer
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompleteCustomerResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CompleteCustomerResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("customer")

    private val customerAdapter: JsonAdapter<Customer> = moshi.adapter(Customer::class.java, emptySet(), "customer")

    override fun toString(): String = "GeneratedJsonAdapter(CompleteCustomerResponse)"

    override fun fromJson(reader: JsonReader): CompleteCustomerResponse {
        var localResult0: CompleteCustomerResponse? = null
        run lambda@ {
            // The local stays null until a customer name is read, which is how its absence is
            // detected after the loop.
            var localCustomer: Customer? = null
            reader.beginObject()
            while (reader.hasNext()) {
                // A repeated customer name is decoded again, and the last value is kept.
                when (reader.selectName(options)) {
                    0 ->
                        localCustomer = customerAdapter.fromJson(reader)
                            ?: run {
                                // A JSON null is reported as an unexpected null, which is a
                                // different error from the missing-property error raised below
                                // when the name never appears.
                                throw Util.unexpectedNull(
                                "customer", "customer", reader
                                )
                            }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // customer has no default, so its absence cannot be filled in, and a missing name
            // becomes an error thrown only after the whole object has been consumed.
            localResult0 = CompleteCustomerResponse(
                    customer = localCustomer ?: throw Util.missingProperty("customer", "customer", reader)
                )
        }
        return localResult0!!
    }

    override fun toJson(writer: JsonWriter, value_: CompleteCustomerResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Exactly one name, customer, is always written.
        writer.beginObject()
        writer.name("customer")
        customerAdapter.toJson(writer, value_.customer)
        writer.endObject()
    }
}
