/*
 * Converts public transport line JSON objects to PublicTransportLine and back, delegating nested
 * values to the Operator, PublicTransportLineType, status-set and trip-set adapters. fromJson
 * clears a mask0 bit for each defaulted key it reads. It builds with the ordinary constructor when
 * all five defaulted keys were present, or else with the reflected defaults constructor cached in
 * constructorRef. The constructor's seventh parameter, a Style, has no JSON key at all, so it
 * never travels through this adapter in either direction.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PublicTransportLineJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PublicTransportLine>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "operator", "type",
        "status", "trips")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val operatorAdapter: JsonAdapter<Operator> = moshi.adapter(Operator::class.java,
        emptySet(), "operator")

    private val typeAdapter: JsonAdapter<PublicTransportLineType>
            = moshi.adapter(PublicTransportLineType::class.java, emptySet(), "type")

    /**
     * Set types are built with Types.newParameterizedType so Moshi supplies a collection adapter
     * that reads the JSON array into a set.
     */
    private val statusAdapter: JsonAdapter<Set<PublicTransportLine.LineStatus>> =
        moshi.adapter(Types.newParameterizedType(MutableSet::class.java,
            PublicTransportLine.LineStatus::class.java), emptySet(), "status")

    private val tripsAdapter: JsonAdapter<Set<Trip>> = moshi.adapter(Types.newParameterizedType(
        MutableSet::class.java, Trip::class.java), emptySet(), "trips")

    @Volatile
    private var constructorRef: Constructor<PublicTransportLine>? = null

    /**
     * Five of the six keys have defaults; only type is required, and its absence throws in both
     * construction paths before any object is built.
     */
    override fun fromJson(reader: JsonReader): PublicTransportLine {
        var id: String? = null
        var name: String? = null
        var operator_: Operator? = null
        var type: PublicTransportLineType? = null
        var status: Set<PublicTransportLine.LineStatus>? = null
        var trips: Set<Trip>? = null
        // A cleared bit marks a property with a default value that was read from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    operator_ = operatorAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("operator_", "operator", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                    reader)
                4 -> {
                    status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    trips = tripsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trips", "trips",
                        reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All defaulted properties were present, so the primary constructor can be used.
        if (mask0 == -56) {
            // -56 is -1 minus 1+2+4+16+32, i.e. bits 0, 1, 2, 4 and 5 cleared; bit 3 never changes
            // because type has no default. Style is left to its default by omitting it.
            return PublicTransportLine(
                id = id as String,
                name = name as String,
                operator = operator_ as Operator,
                type = type ?: throw Util.missingProperty("type", "type", reader),
                status = status as Set<PublicTransportLine.LineStatus>,
                trips = trips as Set<Trip>
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing values.
        val localConstructor: Constructor<PublicTransportLine> = this.constructorRef
            ?: PublicTransportLine::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Operator::class.java, PublicTransportLineType::class.java,
                Set::class.java, Set::class.java, Style::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // Style is passed as null with bit 6 still set, so the constructor always applies its
        // default. Example: JSON lacking trips leaves bit 5 set and mask0 at -24, so trips also
        // gets its default.
        return localConstructor.newInstance(
            id,
            name,
            operator_,
            type ?: throw Util.missingProperty("type", "type", reader),
            status,
            trips,
            null,
            mask0,
            null
        )
    }

    /**
     * Writes the six JSON properties only; style is not written.
     */
    override fun toJson(writer: JsonWriter, value_: PublicTransportLine?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("operator")
        operatorAdapter.toJson(writer, value_.operator)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("trips")
        tripsAdapter.toJson(writer, value_.trips)
        writer.endObject()
    }

    /**
     * Capacity 41 is the exact length: 21 prefix characters, 19 for the name, one parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("PublicTransportLine").append(')')
    }
}
