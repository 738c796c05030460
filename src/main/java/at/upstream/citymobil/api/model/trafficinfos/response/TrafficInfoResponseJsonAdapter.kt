/*
 * Converts TrafficInfoResponse to and from a JSON object for Moshi. Three non-null list adapters,
 * obtained from the given Moshi, read and write the field values. fromJson fills locals and clears
 * one bit in mask per field found. With all three present it calls the primary constructor;
 * otherwise it calls Kotlin's defaults constructor, looked up once by reflection and cached in
 * constructorRef, so missing lists become empty. toJson always writes all three keys.
 */
package at.upstream.citymobil.api.model.trafficinfos.response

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

@Suppress("NAME_SHADOWING", "DEPRECATION")
class TrafficInfoResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrafficInfoResponse>() {
    /**
     * The index order here must match the when branches in fromJson: 0 trafficInfos, 1
     * trafficInfoCategories, 2 trafficInfoCategoryGroups.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("trafficInfos", "trafficInfoCategories", "trafficInfoCategoryGroups")

    private val listOfTrafficInfoAdapter: JsonAdapter<List<TrafficInfo>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TrafficInfo::class.java),
        emptySet(), "trafficInfos")

    private val listOfTrafficInfoCategoryAdapter: JsonAdapter<List<TrafficInfoCategory>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TrafficInfoCategory::class.java),
        emptySet(), "trafficInfoCategories")

    private val listOfTrafficInfoCategoryGroupAdapter: JsonAdapter<List<TrafficInfoCategoryGroup>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        TrafficInfoCategoryGroup::class.java), emptySet(), "trafficInfoCategoryGroups")

    /**
     * Set by the first fromJson call that lacks a field; Volatile makes the cached constructor
     * visible across threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TrafficInfoResponse>? = null

    /**
     * Capacity 41 is the exact length of GeneratedJsonAdapter(TrafficInfoResponse).
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("TrafficInfoResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TrafficInfoResponse {
        var trafficInfos: List<TrafficInfo>? = null
        var trafficInfoCategories: List<TrafficInfoCategory>? = null
        var trafficInfoCategoryGroups: List<TrafficInfoCategoryGroup>? = null
        // Starts with all bits set; bits 0, 1 and 2 are cleared as each list is read, and a bit
        // still set makes the defaults constructor use the empty list.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    trafficInfos = listOfTrafficInfoAdapter.fromJson(reader)
                    // An explicit JSON null throws instead of falling back to the empty default;
                    // only a missing key gets the default.
                    if (trafficInfos == null) {
                        throw Util.unexpectedNull("trafficInfos", "trafficInfos", reader)
                    }
                    mask = mask and (1).inv()
                }
                1 -> {
                    trafficInfoCategories = listOfTrafficInfoCategoryAdapter.fromJson(reader)
                    // Same rule as trafficInfos: a null categories value is rejected, not replaced
                    // by an empty list.
                    if (trafficInfoCategories == null) {
                        throw Util.unexpectedNull("trafficInfoCategories",
                            "trafficInfoCategories", reader)
                    }
                    mask = mask and (2).inv()
                }
                2 -> {
                    trafficInfoCategoryGroups =
                        listOfTrafficInfoCategoryGroupAdapter.fromJson(reader)
                    if (trafficInfoCategoryGroups == null) {
                        throw Util.unexpectedNull("trafficInfoCategoryGroups",
                            "trafficInfoCategoryGroups", reader)
                    }
                    mask = mask and (4).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with bits 0 to 2 cleared, and the !! calls hold because each bit clears
        // only after its null check; {"trafficInfos":[]} leaves mask at 0xfffffffe, so categories
        // and groups come back empty.
        return if (mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            TrafficInfoResponse(
                trafficInfos!!,
                trafficInfoCategories!!,
                trafficInfoCategoryGroups!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor = this.constructorRef
                ?: TrafficInfoResponse::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                List::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The trailing null fills the DefaultConstructorMarker slot of the defaults
            // constructor.
            localConstructor.newInstance(
                trafficInfos,
                trafficInfoCategories,
                trafficInfoCategoryGroups,
                mask,
                /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrafficInfoResponse?) {
        // Null values must be handled by wrapping the adapter with nullSafe(); this method writes
        // only objects.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trafficInfos")
        listOfTrafficInfoAdapter.toJson(writer, value_.trafficInfos)
        writer.name("trafficInfoCategories")
        listOfTrafficInfoCategoryAdapter.toJson(writer, value_.trafficInfoCategories)
        writer.name("trafficInfoCategoryGroups")
        listOfTrafficInfoCategoryGroupAdapter.toJson(writer, value_.trafficInfoCategoryGroups)
        writer.endObject()
    }
}
