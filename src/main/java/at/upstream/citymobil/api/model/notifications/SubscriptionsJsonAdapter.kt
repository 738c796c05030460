/*
 * Converts a JSON object holding one "subscriptions" array to and from Subscriptions, handing each
 * element to the Subscription adapter that Moshi supplies. fromJson walks the keys, keeps the
 * array, skips all other keys, and fails unless the array is present and non-null. toJson writes
 * just that one key.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubscriptionsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Subscriptions>() {
    private val options: JsonReader.Options = JsonReader.Options.of("subscriptions")

    private val listOfSubscriptionAdapter: JsonAdapter<List<Subscription>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Subscription::class.java), emptySet(),
            "subscriptions")

    @Suppress("ComplexMethod")
    override fun fromJson(reader: JsonReader): Subscriptions {
        reader.beginObject()
        var subscriptions: List<Subscription>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once, while an empty array is accepted as an empty list. A
                // repeated key overwrites the earlier list, and an absent key throws
                // missingProperty after the loop.
                0 -> subscriptions =
                        listOfSubscriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscriptions",
                                "subscriptions", reader)
                else -> {
                    // selectName returns -1 without consuming an unmatched name, so the name and
                    // its value must both be skipped before the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Subscriptions(
                subscriptions ?: throw Util.missingProperty("subscriptions", "subscriptions", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Subscriptions?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscriptions")
        listOfSubscriptionAdapter.toJson(writer, value.subscriptions)
        writer.endObject()
    }

    /**
     * The capacity 35 is the label length: 21 for the prefix with its parenthesis, 13 for
     * "Subscriptions" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("Subscriptions").append(')') }
}
