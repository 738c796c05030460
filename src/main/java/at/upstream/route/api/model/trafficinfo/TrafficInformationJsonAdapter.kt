/*
 * Converts TrafficInformation objects to and from JSON objects with Moshi. Field names are matched
 * against a fixed option list, and each value is read by a delegate adapter taken from the Moshi
 * instance when this adapter is created. Values are held in locals until the object closes. The
 * object is then built either through its ordinary constructor or, when some defaultable fields
 * were absent, through a reflected constructor that takes a bit mask and is cached in a volatile
 * field. Writing emits all ten fields in a fixed order.
 */
package at.upstream.route.api.model.trafficinfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

/**
 * Delegate adapters are looked up once, while this adapter is constructed, and reused for every
 * read and write.
 */
class TrafficInformationJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TrafficInformation>() {

    /**
     * selectName returns a name's position in this list, so the order here must match the numbered
     * branches in fromJson; any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "categories", "headline",
        "message", "type", "additionalInformation", "start", "end", "relations", "updatedAt")

    /**
     * One String adapter serves id, headline and message; the trailing name only labels the
     * lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val categoriesAdapter: JsonAdapter<List<Category>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Category::class.java),
                emptySet(), "categories")

    private val typeAdapter: JsonAdapter<TrafficInformation.TrafficType> =
            moshi.adapter(TrafficInformation.TrafficType::class.java, emptySet(), "type")

    /**
     * Same lookup as stringAdapter but typed nullable, because additionalInformation may be null.
     */
    private val additionalInformationAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "additionalInformation")

    /**
     * Shared by start, end and updatedAt, all of which accept null.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
            moshi.adapter(OffsetDateTime::class.java, emptySet(), "start")

    private val relationsAdapter: JsonAdapter<List<Relation>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Relation::class.java),
                emptySet(), "relations")

    /**
     * Looked up on the first read that lacks a defaultable field and reused after that; volatile,
     * so a value stored by one thread is visible to others.
     */
    @Volatile
    private var constructorRef: Constructor<TrafficInformation>? = null

    override fun fromJson(reader: JsonReader): TrafficInformation {
        // All bits start set. Bits 0x20 to 0x200 stand for the five defaultable parameters, and
        // each is cleared when its field is read. This happens even when the value is null, so an
        // explicit null replaces the default.
        var mask = -1
        var id: String? = null
        var categories: List<Category>? = null
        var headline: String? = null
        var message: String? = null
        var type: TrafficInformation.TrafficType? = null
        var additionalInformation: String? = null
        var start: OffsetDateTime? = null
        var end: OffsetDateTime? = null
        var relations: List<Relation>? = null
        var updatedAt: OffsetDateTime? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields do not
                    // fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
                // Required fields throw here on an explicit JSON null. If the name never appears,
                // the local stays null and missingProperty is thrown when the object is built.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> categories = categoriesAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("categories",
                            "categories", reader)
                2 -> headline = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("headline", "headline", reader)
                3 -> message = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("message", "message", reader)
                4 -> type = typeAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("type", "type", reader)
                5 -> {
                    additionalInformation = additionalInformationAdapter.fromJson(reader)
                    mask = mask and (0x00000020.inv())
                }
                6 -> {
                    start = offsetDateTimeAdapter.fromJson(reader)
                    mask = mask and (0x00000040.inv())
                }
                7 -> {
                    end = offsetDateTimeAdapter.fromJson(reader)
                    mask = mask and (0x00000080.inv())
                }
                8 -> {
                    relations = relationsAdapter.fromJson(reader)
                    mask = mask and (0x00000100.inv())
                }
                9 -> {
                    updatedAt = offsetDateTimeAdapter.fromJson(reader)
                    mask = mask and (0x00000200.inv())
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // The two sides are equal only when all five defaultable fields appeared, leaving -1 with
        // 0x3E0 cleared, that is 0xFFFFFC1F. For example, if only start was absent, bit 0x40 stays
        // set and the else branch runs.
        if (mask == (0x00000020.inv() and 0x00000040.inv() and 0x00000080.inv()
                    and 0x00000100.inv() and 0x00000200.inv()) and 0xffffffff.toInt()) {
            // every property with a default value was present
            return TrafficInformation(
                id ?: throw Util.missingProperty("id", "id", reader),
                categories ?: throw Util.missingProperty("categories", "categories", reader),
                headline ?: throw Util.missingProperty("headline", "headline", reader),
                message ?: throw Util.missingProperty("message", "message", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                additionalInformation,
                start,
                end,
                relations,
                updatedAt)
        } else {
            // some properties with default values were absent, so the synthetic constructor fills them in
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<TrafficInformation> =
                    constructorRef ?: TrafficInformation::class.java.getDeclaredConstructor(
                            String::class.java,
                            List::class.java,
                            String::class.java,
                            String::class.java,
                            TrafficInformation.TrafficType::class.java,
                            String::class.java,
                            OffsetDateTime::class.java,
                            OffsetDateTime::class.java,
                            List::class.java,
                            OffsetDateTime::class.java,
                            Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { constructorRef = it }
            // The mask follows the ten values, with null for the marker parameter. Each set bit
            // makes the constructor use that parameter's default instead of the null passed in its
            // slot. Required fields are still checked first, so a missing id throws before any
            // instance is made.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                categories ?: throw Util.missingProperty("categories", "categories", reader),
                headline ?: throw Util.missingProperty("headline", "headline", reader),
                message ?: throw Util.missingProperty("message", "message", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                additionalInformation, start, end, relations, updatedAt, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrafficInformation?) {
        // Only non-null values are accepted; callers that must write null need the nullSafe()
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // All ten names are written every time, in the same order as the options list. For a null
        // value the delegate writes a JSON null, and JsonWriter drops that name and value unless
        // serializeNulls is enabled.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("categories")
        categoriesAdapter.toJson(writer, value_.categories)
        writer.name("headline")
        stringAdapter.toJson(writer, value_.headline)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("additionalInformation")
        additionalInformationAdapter.toJson(writer, value_.additionalInformation)
        writer.name("start")
        offsetDateTimeAdapter.toJson(writer, value_.start)
        writer.name("end")
        offsetDateTimeAdapter.toJson(writer, value_.end)
        writer.name("relations")
        relationsAdapter.toJson(writer, value_.relations)
        writer.name("updatedAt")
        offsetDateTimeAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }

    override fun toString(): String {
        // Gives a fixed label that names the target type, useful when the adapter shows up in logs
        // or errors.
        return StringBuilder(40)
                .append("GeneratedJsonAdapter(").append("TrafficInformation").append(')')
                .toString()
    }
}
