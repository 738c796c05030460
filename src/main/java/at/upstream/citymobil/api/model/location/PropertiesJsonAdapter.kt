/*
 * Reads and writes Properties as a JSON object through Moshi, handing each field's value to a
 * delegate adapter obtained once in the constructor. fromJson matches keys by their position in
 * options and stores the values in locals. It records which constructor parameters appeared in a
 * bit mask, then calls either the plain constructor, when all 31 appeared, or a defaults-applying
 * constructor found by reflection and cached in constructorRef. distance and description are not
 * constructor parameters and are assigned afterwards only if their keys were seen. toJson writes
 * every property back out under the same names.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Takes the Moshi instance only to obtain the delegate adapters below and keeps no reference to
 * it.
 */
class PropertiesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Properties>() {

    /**
     * selectName returns the index of the matched name in this list, so this order must stay in
     * step with the when branches in fromJson and with the bit each branch clears. Indices 0 to 30
     * follow the constructor's parameter order, while 31 and 32 are the two properties set after
     * construction.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "municipalityId", "parentLocationId", "locationGroupId",
        "partner", "title", "externalId", "country", "city", "zip",
        "street", "houseNumber", "municipality", "teaser", "taxiVerified",
        "locationGroupType", "time", "offerIds", "ticketIds", "lines",
        "teaserLines", "vehicles", "locationGroupSecondaryId", "icon",
        "children", "locationAttributes", "details", "infos", "partners",
        "modality", "stationAttributes", "distance", "description"
    )

    /**
     * Adapters are shared by all properties of the same type, so this one serves id,
     * municipalityId, parentLocationId, locationGroupId and locationGroupSecondaryId. The trailing
     * name refers to the first property that uses it.
     */
    private val nullableLongAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "partner")
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "taxiVerified")
    private val nullableLocationGroupTypeAdapter = moshi.adapter<LocationGroupType?>(LocationGroupType::class.java, emptySet(), "locationGroupType")
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "time")
    private val nullableListOfStringAdapter = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "offerIds",
    )
    private val nullableListOfLongAdapter = moshi.adapter<List<Long>?>(
        Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
        emptySet(),
        "ticketIds",
    )
    private val nullableListOfLineAdapter = moshi.adapter<List<Line>?>(
        Types.newParameterizedType(List::class.java, Line::class.java),
        emptySet(),
        "lines",
    )
    private val nullableMapOfStringCarSharingVehicleAdapter = moshi.adapter<Map<String, CarSharingVehicle>?>(
        Types.newParameterizedType(Map::class.java, String::class.java, CarSharingVehicle::class.java),
        emptySet(),
        "vehicles",
    )
    /**
     * Details is the type read for the "children" key, which is why this adapter carries that
     * name.
     */
    private val nullableDetailsAdapter = moshi.adapter<Details?>(Details::class.java, emptySet(), "children")
    private val nullableLocationAttributesAdapter = moshi.adapter<LocationAttributes?>(LocationAttributes::class.java, emptySet(), "locationAttributes")
    private val nullableListOfRealtimeDetailAdapter = moshi.adapter<List<RealtimeDetail>?>(
        Types.newParameterizedType(List::class.java, RealtimeDetail::class.java),
        emptySet(),
        "details",
    )
    /**
     * This adapter, listOfStringAdapter and stationAttributesAdapter back properties that may not
     * be null, so fromJson turns a JSON null for them into an exception instead of passing it on.
     */
    private val listOfBlockAdapter = moshi.adapter<List<Block>>(
        Types.newParameterizedType(List::class.java, Block::class.java),
        emptySet(),
        "infos",
    )
    private val listOfStringAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "partners",
    )
    private val nullableModalityAdapter = moshi.adapter<Modality?>(Modality::class.java, emptySet(), "modality")
    private val stationAttributesAdapter = moshi.adapter<StationAttributes>(StationAttributes::class.java, emptySet(), "stationAttributes")

    @Volatile
    private var constructorRef: Constructor<Properties>? = null

    /**
     * Produces one Properties from the next JSON object. A key absent from the JSON keeps the
     * Properties default. A key present with a JSON null passes null through, which overrides a
     * non-null default for a nullable parameter.
     */
    override fun fromJson(reader: JsonReader): Properties {
        reader.beginObject()

        // Every local starts as null, so only the mask tells an absent key apart from one
        // explicitly set to null.
        var id: Long? = null
        var municipalityId: Long? = null
        var parentLocationId: Long? = null
        var locationGroupId: Long? = null
        var partner: String? = null
        var title: String? = null
        var externalId: String? = null
        var country: String? = null
        var city: String? = null
        var zip: String? = null
        var street: String? = null
        var houseNumber: String? = null
        var municipality: String? = null
        var teaser: String? = null
        var taxiVerified: Boolean? = null
        var locationGroupType: LocationGroupType? = null
        var time: Int? = null
        var offerIds: List<String>? = null
        var ticketIds: List<Long>? = null
        var lines: List<Line>? = null
        var teaserLines: List<Line>? = null
        var vehicles: Map<String, CarSharingVehicle>? = null
        var locationGroupSecondaryId: Long? = null
        var icon: Int? = null
        var children: Details? = null
        var locationAttributes: LocationAttributes? = null
        var details: List<RealtimeDetail>? = null
        var infos: List<Block>? = null
        var partners: List<String>? = null
        var modality: Modality? = null
        var distance: Int? = null
        // distance and description track presence with their own flags because they lie outside
        // the 31 mask bits and are assigned to the built object rather than passed to a
        // constructor.
        var distanceSet = false
        var description: String? = null
        var descriptionSet = false
        var stationAttributes: StationAttributes? = null

        // Each cleared bit marks a constructor parameter that was present in the JSON
        var mask0 = -1
        // A key that appears twice is read twice, and the later value wins; clearing a bit that is
        // already cleared changes nothing.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each branch clears the bit whose position equals its index. For example,
                // 0xfffffffe.toInt() is -2 and removes bit 0 (value 1), and branch 5's 0xffffffdf
                // removes bit 5 (value 32).
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    municipalityId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    parentLocationId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    locationGroupId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    partner = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    externalId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    country = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    city = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    zip = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    street = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    houseNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    municipality = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    teaser = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    taxiVerified = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    locationGroupType = nullableLocationGroupTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    time = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    offerIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    ticketIds = nullableListOfLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    lines = nullableListOfLineAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    teaserLines = nullableListOfLineAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    vehicles = nullableMapOfStringCarSharingVehicleAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    locationGroupSecondaryId = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    icon = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    children = nullableDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    locationAttributes = nullableLocationAttributesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    details = nullableListOfRealtimeDetailAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                // infos, partners and stationAttributes must not be null, so a JSON null for any
                // of them fails here with an exception built from the property name and the
                // reader.
                27 -> {
                    infos = listOfBlockAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("infos", "infos", reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    partners = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("partners", "partners", reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    modality = nullableModalityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    stationAttributes = stationAttributesAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("stationAttributes", "stationAttributes", reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                // The flag is set even when the value is null, so an explicit "distance": null
                // later overwrites whatever the constructor gave the property.
                31 -> {
                    distance = nullableIntAdapter.fromJson(reader)
                    distanceSet = true
                }
                32 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    descriptionSet = true
                }
                -1 -> {
                    // Keys not in options are dropped together with their whole value, nested
                    // objects included, so unexpected fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject consumes the closing brace, which leaves the reader positioned for whatever
        // reads next.
        reader.endObject()

        val properties: Properties
        // Bits 0 to 30 are all cleared only when every one of the 31 constructor keys appeared.
        // That leaves just bit 31, which no branch touches, and the constructor is then called
        // directly with no reflection. For example, JSON missing only "icon" leaves bit 23 set, so
        // mask0 is 0x80800000 and the else branch runs.
        if (mask0 == 0x80000000.toInt()) {
            // These casts hold because the mask proves the three keys were present, and their
            // branches already rejected null values.
            @Suppress("UNCHECKED_CAST")
            properties = Properties(
                id, municipalityId, parentLocationId, locationGroupId,
                partner, title, externalId, country, city, zip,
                street, houseNumber, municipality, teaser, taxiVerified,
                locationGroupType, time, offerIds, ticketIds, lines,
                teaserLines, vehicles, locationGroupSecondaryId, icon,
                children, locationAttributes, details,
                infos as List<Block>,
                partners as List<String>,
                modality,
                stationAttributes as StationAttributes,
            )
        } else {
            // Some parameters were absent: use the synthetic constructor that applies defaults
            val localConstructor: Constructor<Properties> = this.constructorRef
                ?: Properties::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
                    Long::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
                    LocationGroupType::class.java, Int::class.javaObjectType, List::class.java, List::class.java,
                    List::class.java, List::class.java, Map::class.java, Long::class.javaObjectType,
                    Int::class.javaObjectType, Details::class.java, LocationAttributes::class.java,
                    List::class.java, List::class.java, List::class.java, Modality::class.java,
                    StationAttributes::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The mask follows the 31 values, and its set bits select which parameters take their
            // default; null fills the marker slot. This argument order and the types passed to
            // getDeclaredConstructor must both match the Properties constructor exactly, or the
            // lookup throws NoSuchMethodException. For example, JSON with only id and title gives
            // mask0 0xffffffde, so every other parameter takes its default and the nulls passed
            // for infos, partners and stationAttributes are ignored.
            properties = localConstructor.newInstance(
                id, municipalityId, parentLocationId, locationGroupId,
                partner, title, externalId, country, city, zip,
                street, houseNumber, municipality, teaser, taxiVerified,
                locationGroupType, time, offerIds, ticketIds, lines,
                teaserLines, vehicles, locationGroupSecondaryId, icon,
                children, locationAttributes, details, infos, partners,
                modality, stationAttributes, mask0, null,
            )
        }

        // Assigning after construction means an absent key leaves whatever value Properties itself
        // initialised.
        if (distanceSet) {
            properties.distance = distance
        }
        if (descriptionSet) {
            properties.description = description
        }

        return properties
    }

    /**
     * Writes all 33 keys in the same order as options, whatever their values. The nullable
     * adapters write null values through the writer's null handling, so whether those names appear
     * in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Properties?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("municipalityId")
        nullableLongAdapter.toJson(writer, value_.municipalityId)
        writer.name("parentLocationId")
        nullableLongAdapter.toJson(writer, value_.parentLocationId)
        writer.name("locationGroupId")
        nullableLongAdapter.toJson(writer, value_.locationGroupId)
        writer.name("partner")
        nullableStringAdapter.toJson(writer, value_.partner)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("externalId")
        nullableStringAdapter.toJson(writer, value_.externalId)
        writer.name("country")
        nullableStringAdapter.toJson(writer, value_.country)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("zip")
        nullableStringAdapter.toJson(writer, value_.zip)
        writer.name("street")
        nullableStringAdapter.toJson(writer, value_.street)
        writer.name("houseNumber")
        nullableStringAdapter.toJson(writer, value_.houseNumber)
        writer.name("municipality")
        nullableStringAdapter.toJson(writer, value_.municipality)
        writer.name("teaser")
        nullableStringAdapter.toJson(writer, value_.teaser)
        writer.name("taxiVerified")
        nullableBooleanAdapter.toJson(writer, value_.taxiVerified)
        writer.name("locationGroupType")
        nullableLocationGroupTypeAdapter.toJson(writer, value_.locationGroupType)
        writer.name("time")
        nullableIntAdapter.toJson(writer, value_.time)
        writer.name("offerIds")
        nullableListOfStringAdapter.toJson(writer, value_.offerIds)
        writer.name("ticketIds")
        nullableListOfLongAdapter.toJson(writer, value_.ticketIds)
        writer.name("lines")
        nullableListOfLineAdapter.toJson(writer, value_.lines)
        writer.name("teaserLines")
        nullableListOfLineAdapter.toJson(writer, value_.teaserLines)
        writer.name("vehicles")
        nullableMapOfStringCarSharingVehicleAdapter.toJson(writer, value_.vehicles)
        writer.name("locationGroupSecondaryId")
        nullableLongAdapter.toJson(writer, value_.locationGroupSecondaryId)
        writer.name("icon")
        nullableIntAdapter.toJson(writer, value_.icon)
        writer.name("children")
        nullableDetailsAdapter.toJson(writer, value_.children)
        writer.name("locationAttributes")
        nullableLocationAttributesAdapter.toJson(writer, value_.locationAttributes)
        writer.name("details")
        nullableListOfRealtimeDetailAdapter.toJson(writer, value_.details)
        writer.name("infos")
        listOfBlockAdapter.toJson(writer, value_.infos)
        writer.name("partners")
        listOfStringAdapter.toJson(writer, value_.partners)
        writer.name("modality")
        nullableModalityAdapter.toJson(writer, value_.modality)
        writer.name("stationAttributes")
        stationAttributesAdapter.toJson(writer, value_.stationAttributes)
        // distance and description are written like any other key, so reading the output back with
        // fromJson restores them through the post-construction assignments.
        writer.name("distance")
        nullableIntAdapter.toJson(writer, value_.distance)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }

    /**
     * Gives the adapter a readable name when it is printed.
     */
    override fun toString() = "GeneratedJsonAdapter(Properties)"
}
