/*
 * Converts JourneyResponse to and from JSON with Moshi, using one delegate adapter per property.
 * Reading walks the object once, matches names by their index in options, keeps each value in a
 * local and clears that property's bit in a mask. It then calls the data class's synthetic
 * defaults constructor, so properties absent from the JSON take their declared defaults; that
 * constructor is found by reflection once and cached. Writing emits the twelve names in a fixed
 * order. The names in options, the when branches, the mask bits and the constructor's parameter
 * order must stay in step.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JourneyResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JourneyResponse>() {
    /**
     * The index in this list is what selectName returns, so it fixes the when branch and the mask
     * bit for each name; adding a property means appending here and extending both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "journeyId", "start", "end", "trips", "nodes", "edges", "offerGroups",
            "tickets", "trafficInfos", "trafficInfoCategories", "scrollContexts")

    /**
     * Delegates are resolved once per adapter instance; the last argument only names the property
     * in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * The boxed Long type lets a JSON null come back as null instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "journeyId")

    /**
     * Shared by start and end, which both accept null.
     */
    private val nullableFeatureAdapter: JsonAdapter<Feature?> = moshi.adapter(Feature::class.java,
            emptySet(), "start")

    private val listOfTripAdapter: JsonAdapter<List<Trip>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, Trip::class.java), emptySet(), "trips")

    private val listOfNodeAdapter: JsonAdapter<List<Node>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, Node::class.java), emptySet(), "nodes")

    private val listOfEdgeAdapter: JsonAdapter<List<Edge>> = moshi.adapter(Types.newParameterizedType(
            List::class.java, Edge::class.java), emptySet(), "edges")

    private val listOfOfferGroupAdapter: JsonAdapter<List<OfferGroup>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, OfferGroup::class.java),
            emptySet(), "offerGroups")

    private val listOfTicketAdapter: JsonAdapter<List<Ticket>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Ticket::class.java),
            emptySet(), "tickets")

    private val listOfTrafficInfoAdapter: JsonAdapter<List<TrafficInfo>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, TrafficInfo::class.java),
            emptySet(), "trafficInfos")

    private val listOfTrafficInfoCategoryAdapter: JsonAdapter<List<TrafficInfoCategory>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            TrafficInfoCategory::class.java), emptySet(), "trafficInfoCategories")

    private val listOfScrollContextAdapter: JsonAdapter<List<ScrollContext>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ScrollContext::class.java),
            emptySet(), "scrollContexts")

    /**
     * Caches the reflective constructor lookup; volatile makes a stored value visible to other
     * threads, and if two first calls race, each stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<JourneyResponse>? = null

    /**
     * A capacity of 37 is the exact length of the result: 21 for the prefix, 15 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("JourneyResponse").append(')')
    }

    /**
     * Missing names keep their declared defaults, explicit JSON null is accepted only for
     * journeyId, start and end, and unknown names are skipped; a name that appears twice keeps its
     * last value.
     */
    override fun fromJson(reader: JsonReader): JourneyResponse {
        var id: String? = null
        var journeyId: Long? = null
        var start: Feature? = null
        var end: Feature? = null
        var trips: List<Trip>? = null
        var nodes: List<Node>? = null
        var edges: List<Edge>? = null
        var offerGroups: List<OfferGroup>? = null
        var tickets: List<Ticket>? = null
        var trafficInfos: List<TrafficInfo>? = null
        var trafficInfoCategories: List<TrafficInfoCategory>? = null
        var scrollContexts: List<ScrollContext>? = null
        // All bits start set, meaning every constructor parameter uses its default, and each field
        // read clears bit i for parameter i; reading only id and trips clears bits 0 and 4, giving
        // 0xffffffee, so the other ten take defaults.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws a JsonDataException naming the property and the reader's
                    // path, rather than falling back to a random UUID.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null is stored and the bit still cleared; since the declared default
                    // is also null, the result is the same.
                    journeyId = nullableLongAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    start = nullableFeatureAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    end = nullableFeatureAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    trips = listOfTripAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trips",
                            "trips", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    nodes = listOfNodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nodes",
                            "nodes", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    edges = listOfEdgeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("edges",
                            "edges", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    offerGroups = listOfOfferGroupAdapter.fromJson(reader) 
                            ?: throw Util.unexpectedNull("offerGroups", "offerGroups", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    tickets = listOfTicketAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "tickets", "tickets", reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    trafficInfos = listOfTrafficInfoAdapter.fromJson(reader) 
                            ?: throw Util.unexpectedNull("trafficInfos", "trafficInfos", reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    trafficInfoCategories = listOfTrafficInfoCategoryAdapter.fromJson(reader) 
                            ?: throw Util.unexpectedNull("trafficInfoCategories",
                            "trafficInfoCategories", reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    scrollContexts = listOfScrollContextAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("scrollContexts", "scrollContexts", reader)
                    // Bit 11 is the last property bit; the constructor reads only the low twelve
                    // bits, so the higher set bits have no effect.
                    mask = mask and 0xfffff7ff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be consumed as well, or the next selectName would read it as
                    // a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor
        @Suppress("UNCHECKED_CAST")
        var localConstructor: Constructor<JourneyResponse>? = this.constructorRef
        if (localConstructor == null) {
            // Parameters are the twelve properties in declaration order, then the Int mask and the
            // marker type Kotlin appends to its defaults constructor; if the data class's
            // properties change without this list, the lookup throws NoSuchMethodException.
            localConstructor = JourneyResponse::class.java.getDeclaredConstructor(
                    String::class.java, Long::class.javaObjectType,
                    Feature::class.java, Feature::class.java, List::class.java, List::class.java,
                    List::class.java, List::class.java, List::class.java, List::class.java,
                    List::class.java, List::class.java, Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // The final null fills the marker parameter; locals for absent properties are still null
        // but ignored, because their mask bits remain set.
        return localConstructor!!.newInstance(
            id,
            journeyId,
            start,
            end,
            trips,
            nodes,
            edges,
            offerGroups,
            tickets,
            trafficInfos,
            trafficInfoCategories,
            scrollContexts,
            mask,
            null
        )
    }

    /**
     * Unlike fromJson, this calls name and the property's adapter for all twelve properties in
     * options order, nullable ones included.
     */
    override fun toJson(writer: JsonWriter, value: JourneyResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("journeyId")
        nullableLongAdapter.toJson(writer, value.journeyId)
        writer.name("start")
        nullableFeatureAdapter.toJson(writer, value.start)
        writer.name("end")
        nullableFeatureAdapter.toJson(writer, value.end)
        writer.name("trips")
        listOfTripAdapter.toJson(writer, value.trips)
        writer.name("nodes")
        listOfNodeAdapter.toJson(writer, value.nodes)
        writer.name("edges")
        listOfEdgeAdapter.toJson(writer, value.edges)
        writer.name("offerGroups")
        listOfOfferGroupAdapter.toJson(writer, value.offerGroups)
        writer.name("tickets")
        listOfTicketAdapter.toJson(writer, value.tickets)
        writer.name("trafficInfos")
        listOfTrafficInfoAdapter.toJson(writer, value.trafficInfos)
        writer.name("trafficInfoCategories")
        listOfTrafficInfoCategoryAdapter.toJson(writer, value.trafficInfoCategories)
        writer.name("scrollContexts")
        listOfScrollContextAdapter.toJson(writer, value.scrollContexts)
        writer.endObject()
    }
}
