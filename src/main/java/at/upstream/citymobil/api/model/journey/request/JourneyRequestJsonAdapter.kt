/*
 * Converts JourneyRequest objects to and from JSON with Moshi. It builds one delegate adapter per
 * property type from the Moshi instance when it is constructed. Reading walks the object key by
 * key and keeps each recognised value in a local variable. A bit mask records which keys were
 * present, and then the default-aware constructor, found by reflection and cached, is called so
 * that absent properties get their declared defaults. Writing emits all nineteen keys in a fixed
 * order through the same delegates, and the key list, the branch indexes and the mask bits must
 * stay aligned.
 */
package at.upstream.citymobil.api.model.journey.request

import at.upstream.citymobil.api.model.enums.EnumModality
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.journey.response.ScrollContext
import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime
import java.lang.reflect.Constructor

class JourneyRequestJsonAdapter(moshi: Moshi) : JsonAdapter<JourneyRequest>() {
    /**
     * selectName returns a key's position in this list. That position is the branch number in
     * fromJson and also the bit cleared in the mask, so inserting or reordering names shifts all
     * three.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "from", "to", "filters", "calculatePrice", "modalityType", "modalities",
        "partner", "front", "back", "requestDate", "arrivalDeparture", "activateWalk",
        "activateTrafficInfos", "maxWalkDistance", "scrollContext",
        "excludeVehicles", "mobilityParameters", "numberOfChanges", "modalitySpeedOptions"
    )
    /**
     * One Feature adapter serves both from and to, and fromJson rejects null for both.
     */
    private val featureAdapter: JsonAdapter<Feature> = moshi.adapter(Feature::class.java, emptySet(), "from")

    /**
     * Shared by filters and mobilityParameters, which have the same JSON type.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "filters"
    )
    /**
     * Shared by calculatePrice, activateWalk and activateTrafficInfos. Because it is nullable, an
     * explicit JSON null comes back as null instead of being rejected.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "calculatePrice")

    private val nullableListOfEnumModalityAdapter: JsonAdapter<List<EnumModality>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, EnumModality::class.java),
        emptySet(), "modalityType"
    )

    private val nullableMutableSetOfStringAdapter: JsonAdapter<Set<String>?> = moshi.adapter(
        Types.newParameterizedType(
            Set::class.java, String::class.java
        ), emptySet(), "modalities"
    )

    /**
     * Same element type as the filters adapter, but used only for partner.
     */
    private val nullableMutableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "partner"
    )

    /**
     * Shared by front and back.
     */
    private val nullableMutableListOfMultiModalPropertiesAdapter: JsonAdapter<List<MultiModalProperties>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MultiModalProperties::class.java
            ), emptySet(), "front"
        )
    /**
     * Non-nullable, so fromJson throws on an explicit null for requestDate. Moshi has no built-in
     * OffsetDateTime support, so the Moshi passed in must already know this type or this lookup
     * fails while the adapter is being built.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> = moshi.adapter(OffsetDateTime::class.java, emptySet(), "requestDate")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "arrivalDeparture")
    /**
     * Shared by maxWalkDistance and numberOfChanges; the boxed Int type lets null be represented.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "maxWalkDistance")
    private val nullableScrollContextAdapter: JsonAdapter<ScrollContext?> = moshi.adapter(ScrollContext::class.java, emptySet(), "scrollContext")
    private val nullableListOfVehicleTypeAdapter: JsonAdapter<List<VehicleType>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, VehicleType::class.java),
        emptySet(), "excludeVehicles"
    )
    private val nullableSpeedOptionsAdapter: JsonAdapter<JourneyRequest.SpeedOptions?> = moshi.adapter(
        JourneyRequest.SpeedOptions::class.java, emptySet(), "modalitySpeedOptions"
    )

    /**
     * The reflective constructor lookup runs on the first fromJson and is stored here. Volatile
     * publishes the reference to other threads, and concurrent first calls may each look it up and
     * store an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<JourneyRequest>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("JourneyRequest").append(')')
    }

    /**
     * Only from and to are mandatory: an absent key throws missingProperty after the object is
     * read, and an explicit null throws unexpectedNull at once. requestDate may be absent but not
     * null. Every other key accepts null or absence, unknown keys are skipped, and a repeated key
     * keeps its last value.
     */
    override fun fromJson(reader: JsonReader): JourneyRequest {
        var from: Feature? = null
        var to: Feature? = null
        var filters: List<String>? = null
        var calculatePrice: Boolean? = null
        var modalityType: List<EnumModality?>? = null
        var modalities: Set<String>? = null
        var partner: List<String?>? = null
        var front: List<MultiModalProperties>? = null
        var back: List<MultiModalProperties>? = null
        var requestDate: OffsetDateTime? = null
        var arrivalDeparture: String? = null
        var activateWalk: Boolean? = null
        var activateTrafficInfos: Boolean? = null
        var maxWalkDistance: Int? = null
        var scrollContext: ScrollContext? = null
        var excludeVehicles: List<VehicleType?>? = null
        var mobilityParameters: List<String>? = null
        var numberOfChanges: Int? = null
        var modalitySpeedOptions: JourneyRequest.SpeedOptions? = null
        // A cleared bit marks a parameter read from JSON; set bits let the constructor use its default.
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            // Returns the key's index in options, or -1 for a name not in the list; the order of
            // the branches below does not matter.
            when (reader.selectName(options)) {
                0 -> from = featureAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("from", "from", reader)
                3 -> {
                    calculatePrice = nullableBooleanAdapter.fromJson(reader)
                    // 4_294_967_287 is 0xFFFFFFF7, all bits set except bit 3, so this marks
                    // parameter 3 (calculatePrice) as supplied. Each branch clears the bit equal
                    // to its own options index.
                    mask0 = mask0 and 4_294_967_287L.toInt()
                }
                1 -> to = featureAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("to", "to", reader)
                2 -> {
                    // An explicit null still clears bit 2, so the constructor receives null
                    // instead of the filters default. Starting from -1, the mask becomes -1 and
                    // 0xFFFFFFFB, which is -5.
                    filters = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4_294_967_291L.toInt()
                }
                4 -> {
                    modalityType = nullableListOfEnumModalityAdapter.fromJson(reader)
                    mask0 = mask0 and 4_294_967_279L.toInt()
                }
                5 -> {
                    modalities = nullableMutableSetOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4_294_967_263L.toInt()
                }
                6 -> {
                    partner = nullableMutableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4_294_967_231L.toInt()
                }
                7 -> {
                    front = nullableMutableListOfMultiModalPropertiesAdapter.fromJson(reader)
                    mask0 = mask0 and 4_294_967_167L.toInt()
                }
                8 -> {
                    back = nullableMutableListOfMultiModalPropertiesAdapter.fromJson(reader)
                    mask0 = mask0 and 4_294_967_039L.toInt()
                }
                9 -> {
                    requestDate = offsetDateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("requestDate", "requestDate", reader)
                    // 4_294_966_783 is 0xFFFFFFFF minus 512, which clears bit 9. This runs only
                    // after the null check above has passed.
                    mask0 = mask0 and 4_294_966_783L.toInt()
                }
                10 -> {
                    arrivalDeparture = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4_294_966_271L.toInt()
                }
                11 -> {
                    activateWalk = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4_294_965_247L.toInt()
                }
                12 -> {
                    activateTrafficInfos = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 4_294_963_199L.toInt()
                }
                13 -> {
                    maxWalkDistance = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4_294_959_103L.toInt()
                }
                14 -> {
                    scrollContext = nullableScrollContextAdapter.fromJson(reader)
                    mask0 = mask0 and 4_294_950_911L.toInt()
                }
                15 -> {
                    excludeVehicles = nullableListOfVehicleTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 4_294_934_527L.toInt()
                }
                16 -> {
                    mobilityParameters = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4_294_901_759L.toInt()
                }
                17 -> {
                    numberOfChanges = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4_294_836_223L.toInt()
                }
                18 -> {
                    modalitySpeedOptions = nullableSpeedOptionsAdapter.fromJson(reader)
                    // Bit 18 (0xFFFFFFFF minus 262144) is the highest bit used, so all nineteen
                    // parameters fit in one Int mask.
                    mask0 = mask0 and 4_294_705_151L.toInt()
                }
                -1 -> {
                    // After -1 the name has not been consumed, so both the name and its value must
                    // be skipped before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // Consumes the closing brace so the reader is positioned after this object for whatever
        // encloses it.
        reader.endObject()

        // The parameter types must match JourneyRequest's primary constructor in order, followed
        // by the Int mask and the DefaultConstructorMarker type. This is the shape of the Kotlin
        // constructor that fills in defaults; any mismatch makes getDeclaredConstructor throw
        // NoSuchMethodException.
        val localConstructor =
            constructorRef ?: JourneyRequest::class.java.getDeclaredConstructor(
                Feature::class.java, Feature::class.java, List::class.java, Boolean::class.javaObjectType, List::class.java,
                Set::class.java, List::class.java, List::class.java, List::class.java, OffsetDateTime::class.java,
                String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaObjectType,
                ScrollContext::class.java, List::class.java, List::class.java, Int::class.javaObjectType,
                JourneyRequest.SpeedOptions::class.java, Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                constructorRef = this
            }

        // Arguments follow constructor order, with the mask last and null for the marker
        // parameter. JSON holding only from, to and requestDate gives a mask of -513, with only
        // bit 9 cleared. In that case every other parameter that declares a default takes it.
        return localConstructor.newInstance(
            from ?: throw Util.missingProperty("from", "from", reader),
            to ?: throw Util.missingProperty("to", "to", reader),
            filters, calculatePrice, modalityType, modalities, partner,
            front, back, requestDate, arrivalDeparture, activateWalk, activateTrafficInfos,
            maxWalkDistance, scrollContext, excludeVehicles,
            mobilityParameters, numberOfChanges, modalitySpeedOptions, mask0,
            null
        )
    }

    /**
     * Callers that may hold null must wrap this adapter with nullSafe(); the exception is raised
     * before anything is written.
     */
    override fun toJson(writer: JsonWriter, value: JourneyRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as options. Whether a property holding null appears
        // as a null pair depends on the writer's serializeNulls setting.
        writer.beginObject()

        writer.name("from")
        featureAdapter.toJson(writer, value.from)

        writer.name("to")
        featureAdapter.toJson(writer, value.to)

        writer.name("filters")
        nullableListOfStringAdapter.toJson(writer, value.filters)

        writer.name("calculatePrice")
        nullableBooleanAdapter.toJson(writer, value.calculatePrice)

        writer.name("modalityType")
        nullableListOfEnumModalityAdapter.toJson(writer, value.modalityType)

        writer.name("modalities")
        nullableMutableSetOfStringAdapter.toJson(writer, value.modalities)

        writer.name("partner")
        nullableMutableListOfStringAdapter.toJson(writer, value.partner)

        writer.name("front")
        nullableMutableListOfMultiModalPropertiesAdapter.toJson(writer, value.front)

        writer.name("back")
        nullableMutableListOfMultiModalPropertiesAdapter.toJson(writer, value.back)

        writer.name("requestDate")
        offsetDateTimeAdapter.toJson(writer, value.requestDate)

        writer.name("arrivalDeparture")
        nullableStringAdapter.toJson(writer, value.arrivalDeparture)

        writer.name("activateWalk")
        nullableBooleanAdapter.toJson(writer, value.activateWalk)

        writer.name("activateTrafficInfos")
        nullableBooleanAdapter.toJson(writer, value.activateTrafficInfos)

        writer.name("maxWalkDistance")
        nullableIntAdapter.toJson(writer, value.maxWalkDistance)

        writer.name("scrollContext")
        nullableScrollContextAdapter.toJson(writer, value.scrollContext)

        writer.name("excludeVehicles")
        nullableListOfVehicleTypeAdapter.toJson(writer, value.excludeVehicles)

        writer.name("mobilityParameters")
        nullableListOfStringAdapter.toJson(writer, value.mobilityParameters)

        writer.name("numberOfChanges")
        nullableIntAdapter.toJson(writer, value.numberOfChanges)

        writer.name("modalitySpeedOptions")
        nullableSpeedOptionsAdapter.toJson(writer, value.modalitySpeedOptions)

        writer.endObject()
    }
}
