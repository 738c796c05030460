/*
 * Converts TrafficInfoRequest to and from a JSON object for Moshi. The constructor gets one
 * delegate adapter per field type from the given Moshi, and options fixes the name order that the
 * when branches in fromJson index into. fromJson gathers fields into locals and clears a bit in
 * mask for each defaulted field it meets. If all four were present it calls the primary
 * constructor; otherwise it calls Kotlin's defaults constructor, looked up once by reflection and
 * cached in constructorRef, so absent fields take their declared defaults. toJson writes all five
 * names in declaration order.
 */
package at.upstream.citymobil.api.model.trafficinfos.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("NAME_SHADOWING", "DEPRECATION")
class TrafficInfoRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrafficInfoRequest>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is realtimeDataCategory,
     * through 4 for refCategoryIds.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("realtimeDataCategory",
        "lines", "locationIds", "provider", "refCategoryIds")

    /**
     * Non-null String adapter for the category; a JSON null read through it is rejected in
     * fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "realtimeDataCategory")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "lines")

    /**
     * Shared by locationIds and refCategoryIds, since both are List<Long>; the element type is the
     * boxed Long because list elements are objects.
     */
    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
        emptySet(), "locationIds")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "provider")

    /**
     * Set by the first fromJson call that lacks a defaulted field; Volatile makes the cached
     * constructor visible to other threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TrafficInfoRequest>? = null

    /**
     * Capacity 40 is the exact length of GeneratedJsonAdapter(TrafficInfoRequest).
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TrafficInfoRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): TrafficInfoRequest {
        var realtimeDataCategory: String? = null
        var lines: List<String>? = null
        var locationIds: List<Long>? = null
        var provider: String? = null
        var refCategoryIds: List<Long>? = null
        // Starts with all bits set; bits 0, 1, 2 and 4 are cleared as realtimeDataCategory, lines,
        // locationIds and refCategoryIds are read, and a bit still set tells the defaults
        // constructor to use that parameter's default.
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
                    realtimeDataCategory = stringAdapter.fromJson(reader)
                    // An explicit JSON null is an error here, not a fallback to the default
                    // category.
                    if (realtimeDataCategory == null) {
                        throw Util.unexpectedNull("realtimeDataCategory",
                            "realtimeDataCategory", reader)
                    }
                    mask = mask and (1).inv()
                }
                1 -> {
                    lines = nullableListOfStringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null is
                    // kept as given.
                    mask = mask and (2).inv()
                }
                2 -> {
                    locationIds = nullableListOfLongAdapter.fromJson(reader)
                    mask = mask and (4).inv()
                }
                3 -> {
                    // provider has no default value, so it takes no bit in the mask
                    provider = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    refCategoryIds = nullableListOfLongAdapter.fromJson(reader)
                    mask = mask and (16).inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffe8 is -1 with bits 0, 1, 2 and 4 (0x17) cleared, and the !! holds because bit 0
        // clears only after the null check; {"provider":"x"} leaves mask at -1 and goes the
        // reflective way, yielding CATEGORY_DISRUPTION and null lists.
        return if (mask == 0xffffffe8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            TrafficInfoRequest(
                realtimeDataCategory!!,
                lines,
                locationIds,
                provider,
                refCategoryIds
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor = this.constructorRef
                ?: TrafficInfoRequest::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                List::class.java,
                String::class.java,
                List::class.java,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // Provider is passed as read, or null if absent; the trailing null fills the
            // DefaultConstructorMarker slot.
            localConstructor.newInstance(
                realtimeDataCategory,
                lines,
                locationIds,
                provider,
                refCategoryIds,
                mask,
                /*DefaultConstructorMarker*/null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrafficInfoRequest?) {
        // Null values must be handled by wrapping the adapter with nullSafe(); this method writes
        // only objects.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("realtimeDataCategory")
        stringAdapter.toJson(writer, value_.realtimeDataCategory)
        writer.name("lines")
        nullableListOfStringAdapter.toJson(writer, value_.lines)
        writer.name("locationIds")
        nullableListOfLongAdapter.toJson(writer, value_.locationIds)
        writer.name("provider")
        nullableStringAdapter.toJson(writer, value_.provider)
        writer.name("refCategoryIds")
        nullableListOfLongAdapter.toJson(writer, value_.refCategoryIds)
        writer.endObject()
    }
}
