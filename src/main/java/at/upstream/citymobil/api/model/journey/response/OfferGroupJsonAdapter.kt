/*
 * Converts OfferGroup to and from JSON with a nullable string adapter for id and a List<Offer>
 * adapter that hands each element to Moshi's Offer adapter. fromJson clears one mask bit for each
 * known key it finds. It passes the mask to the synthetic default-arguments constructor, which
 * supplies null or an empty list for absent keys. toJson writes both keys every time.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * JSON adapter for [at.upstream.citymobil.api.model.journey.response.OfferGroup]
 */
class OfferGroupJsonAdapter(moshi: Moshi) : JsonAdapter<OfferGroup>() {
    @Volatile
    private var constructorRef: Constructor<OfferGroup>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("id", "offers")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "id"
    )

    private val listOfOfferAdapter: JsonAdapter<List<Offer>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Offer::class.java),
        emptySet(), "offers"
    )

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(")
        append("OfferGroup")
        append(')')
    }

    override fun fromJson(reader: JsonReader): OfferGroup {
        // Bit 0 stands for id and bit 1 for offers; both start set, meaning take the declared
        // default.
        var mask0 = -1
        var id: String? = null
        var offers: List<Offer>? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is accepted here and clears bit 0, which gives the
                    // same null as the default would.
                    id = nullableStringAdapter.fromJson(reader)
                    // id was read, so its default value must not be applied
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // Unlike id, an offers key that is present but null throws instead of falling
                    // back to the empty list.
                    offers = listOfOfferAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "offers", "offers",
                            reader
                        )
                    // offers were read, so their default value must not be applied
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // the synthetic default-arguments constructor fills in the fields still flagged in mask0
        val localConstructor: Constructor<OfferGroup> = this.constructorRef
            ?: OfferGroup::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: {"offers":[]} gives mask0 0xfffffffd, so bit 0 is still set and id defaults to
        // null; {} leaves both bits set and yields a null id with an empty offer list.
        return localConstructor.newInstance(
            id,
            offers,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: OfferGroup?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("offers")
        listOfOfferAdapter.toJson(writer, value.offers)
        writer.endObject()
    }
}
