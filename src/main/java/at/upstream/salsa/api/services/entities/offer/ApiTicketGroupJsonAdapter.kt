/*
 * Converts ApiTicketGroup objects to and from JSON objects with five keys. Four of the properties
 * are required strings, and displayPrice is optional. fromJson fills nullable locals in any order
 * and skips unknown keys. It then builds the object, throwing missingProperty for any required
 * string that never appeared. toJson writes all five keys in declaration order.
 */
package at.upstream.salsa.api.services.entities.offer

import at.upstream.salsa.api.services.entities.payment.ApiConfiguratorPrice
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ApiTicketGroupJsonAdapter(moshi: Moshi) : JsonAdapter<ApiTicketGroup>() {
    /**
     * The branch numbers 0 to 4 in fromJson correspond to positions in this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("configuratorId",
            "displayPrice",
            "image",
            "name",
            "shortDescription")

    /**
     * All four string properties (configuratorId, image, name, shortDescription) share this
     * adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
            "configuratorId")

    /**
     * The adapter is typed as nullable, so it can return or accept null for displayPrice.
     */
    private val displayPriceAdapter: JsonAdapter<ApiConfiguratorPrice?> =
            moshi.adapter(ApiConfiguratorPrice::class.java, setOf(), "displayPrice")

    public override fun fromJson(reader: JsonReader): ApiTicketGroup {
        var configuratorId: String? = null
        var displayPrice: ApiConfiguratorPrice? = null
        var image: String? = null
        var name: String? = null
        var shortDescription: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> configuratorId = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("configuratorId", "configuratorId", reader)
                // Unlike the string branches, there is no null check here, so an explicit null and
                // an absent key both leave displayPrice null.
                1 -> displayPrice = displayPriceAdapter.fromJson(reader)
                2 -> image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image",
                        "image", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                4 -> shortDescription = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("shortDescription", "shortDescription", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // displayPrice is passed through without a missingProperty check. Only the four strings
        // are required.
        return ApiTicketGroup(
                configuratorId = configuratorId ?:
                        throw Util.missingProperty("configuratorId", "configuratorId", reader),
                displayPrice = displayPrice,
                image = image ?: throw Util.missingProperty("image", "image", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                shortDescription = shortDescription ?:
                        throw Util.missingProperty("shortDescription", "shortDescription", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ApiTicketGroup?) {
        // A null group is rejected here; writing JSON null requires wrapping with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("configuratorId")
        stringAdapter.toJson(writer, value_.configuratorId)
        writer.name("displayPrice")
        // The displayPrice key is written even when the value is null, and the null goes to
        // displayPriceAdapter.
        displayPriceAdapter.toJson(writer, value_.displayPrice)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("shortDescription")
        stringAdapter.toJson(writer, value_.shortDescription)
        writer.endObject()
    }

    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ApiTicketGroup").append(')') }
}
