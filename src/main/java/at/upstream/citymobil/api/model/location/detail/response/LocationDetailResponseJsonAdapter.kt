/*
 * Converts LocationDetailResponse to and from JSON with Moshi. The constructor resolves one
 * delegate adapter per property. fromJson matches keys against a fixed Options table and records
 * in a bit mask which keys appeared. It then builds the object through the primary constructor
 * when every key was seen, or otherwise through Kotlin's default-arguments constructor, which
 * fills absent properties with their declared defaults. toJson writes all five keys in a fixed
 * order.
 */
package at.upstream.citymobil.api.model.location.detail.response

import at.upstream.citymobil.api.model.location.LocationGroup
import at.upstream.citymobil.api.model.location.Locations
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategory
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategoryGroup
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationDetailResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LocationDetailResponse>() {
    /**
     * Cached reflective handle to the default-arguments constructor. It is volatile so that a
     * handle stored by one thread is visible to others, while concurrent first calls may each look
     * it up.
     */
    @Volatile
    private var constructorRef: Constructor<LocationDetailResponse>? = null
    private val nullableLocationsAdapter: JsonAdapter<Locations?>
    private val listOfLocationGroupAdapter: JsonAdapter<List<LocationGroup>>
    private val listOfTrafficInfoAdapter: JsonAdapter<List<TrafficInfo>>
    private val listOfTrafficInfoCategoryAdapter: JsonAdapter<List<TrafficInfoCategory>>
    private val listOfTrafficInfoCategoryGroupAdapter: JsonAdapter<List<TrafficInfoCategoryGroup>>
    /**
     * The key order here fixes the indexes that selectName returns, so it must match the when
     * branches 0 to 4 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("locations", "locationGroups",
            "trafficInfos", "trafficInfoCategories", "trafficInfoCategoryGroups")

    init {
        this.nullableLocationsAdapter = moshi.adapter(Locations::class.java, emptySet(), "locations")
        this.listOfLocationGroupAdapter = moshi.adapter(Types.newParameterizedType(List::class.java,
                LocationGroup::class.java), emptySet(), "locationGroups")
        this.listOfTrafficInfoAdapter = moshi.adapter(Types.newParameterizedType(List::class.java,
                TrafficInfo::class.java), emptySet(), "trafficInfos")
        this.listOfTrafficInfoCategoryAdapter = moshi.adapter(Types.newParameterizedType(List::class.java,
                TrafficInfoCategory::class.java), emptySet(), "trafficInfoCategories")
        this.listOfTrafficInfoCategoryGroupAdapter = moshi.adapter(Types.newParameterizedType(
                List::class.java, TrafficInfoCategoryGroup::class.java), emptySet(), "trafficInfoCategoryGroups")
    }

    override fun fromJson(reader: JsonReader): LocationDetailResponse {
        var locations: Locations? = null
        var locationGroups: List<LocationGroup>? = null
        var trafficInfos: List<TrafficInfo>? = null
        var trafficInfoCategories: List<TrafficInfoCategory>? = null
        var trafficInfoCategoryGroups: List<TrafficInfoCategoryGroup>? = null
        // Bit mask of absent properties. It starts with all bits set, and each key read clears its
        // own bit: locations 1, locationGroups 2, trafficInfos 4, trafficInfoCategories 8,
        // trafficInfoCategoryGroups 16.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // Unlike the list branches, this one accepts an explicit JSON null for
                    // locations and still counts the key as present.
                    locations = this.nullableLocationsAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // A null list value is rejected with Util.unexpectedNull instead of falling
                    // back to the empty default, and the same holds for the other three lists.
                    locationGroups = this.listOfLocationGroupAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "locationGroups", "locationGroups", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    trafficInfos = this.listOfTrafficInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "trafficInfos", "trafficInfos", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    trafficInfoCategories = this.listOfTrafficInfoCategoryAdapter.fromJson(
                        reader) ?: throw Util.unexpectedNull("trafficInfoCategories",
                        "trafficInfoCategories", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    trafficInfoCategoryGroups = this.listOfTrafficInfoCategoryGroupAdapter.fromJson(
                        reader) ?: throw Util.unexpectedNull("trafficInfoCategoryGroups",
                        "trafficInfoCategoryGroups", reader)
                    mask0 = mask0 and 16.inv()
                }
                -1 -> {
                    // Unknown keys, for which selectName gives -1, are dropped together with their
                    // values so that parsing continues at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with its five low bits cleared. It means all five keys were read and each list
        // holds a non-null value, so the primary constructor can be called directly.
        return if (mask0 == -32) {
            LocationDetailResponse(locations, locationGroups!!, trafficInfos!!,
                trafficInfoCategories!!, trafficInfoCategoryGroups!!)
        } else {
            // Default-arguments constructor, looked up once and cached
            val localConstructor: Constructor<LocationDetailResponse> = this.constructorRef
                ?: LocationDetailResponse::class.java.getDeclaredConstructor(Locations::class.java,
                    List::class.java, List::class.java, List::class.java,
                    List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The mask tells the constructor which arguments to replace with defaults. For
            // example, if only trafficInfos is missing, mask0 is -32 or 4 = -28, so the null
            // passed for trafficInfos becomes listOf(). The trailing null fills the marker
            // parameter.
            localConstructor.newInstance(
                    locations, locationGroups, trafficInfos,
                    trafficInfoCategories, trafficInfoCategoryGroups, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: LocationDetailResponse?) {
        // A null value throws, so callers that need to write null must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            // Every key name is emitted on each call, in the same order as the Options table.
            writer.name("locations")
            this.nullableLocationsAdapter.toJson(writer, value_.locations)
            writer.name("locationGroups")
            this.listOfLocationGroupAdapter.toJson(writer, value_.locationGroups)
            writer.name("trafficInfos")
            this.listOfTrafficInfoAdapter.toJson(writer, value_.trafficInfos)
            writer.name("trafficInfoCategories")
            this.listOfTrafficInfoCategoryAdapter.toJson(writer, value_.trafficInfoCategories)
            writer.name("trafficInfoCategoryGroups")
            this.listOfTrafficInfoCategoryGroupAdapter.toJson(writer, value_.trafficInfoCategoryGroups)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // Fixed label for debugging output that does not reflect any adapter state.
        val description = "GeneratedJsonAdapter(LocationDetailResponse)"
        return description
    }
}
