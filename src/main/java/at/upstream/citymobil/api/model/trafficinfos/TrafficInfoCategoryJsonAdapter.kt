/*
 * Converts TrafficInfoCategory to and from JSON objects with the keys id,
 * trafficInfoCategoryGroupId, name and title. fromJson clears one mask bit for each key it reads.
 * It then uses the plain constructor when all four keys appeared, and otherwise a
 * defaults-applying constructor found by reflection and cached in constructorRef. The two Long
 * fields share one adapter, and the two String fields share another. toJson writes all four keys
 * in declaration order.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrafficInfoCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<TrafficInfoCategory>() {
    /**
     * The position in this list is the branch number in fromJson: 0 is id, 1 the group id, 2 name
     * and 3 title. Reordering the list would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "trafficInfoCategoryGroupId", "name", "title")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("TrafficInfoCategory").append(')')
    }

    override fun fromJson(reader: JsonReader): TrafficInfoCategory {
        // The zero starting values are placeholders, because only mask0 tracks whether a key was
        // present.
        var id: Long? = 0L
        var trafficInfoCategoryGroupId: Long? = 0L
        var name: String? = null
        var title: String? = null
        reader.beginObject()
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        // Only an explicit JSON null reaches this throw; an absent key just leaves
                        // its bit set.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    trafficInfoCategoryGroupId = longAdapter.fromJson(reader)
                    if (trafficInfoCategoryGroupId == null) {
                        throw Util.unexpectedNull("trafficInfoCategoryGroupId", "trafficInfoCategoryGroupId",
                            reader)
                    }
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 has the low four bits clear, which means all four keys were read. Example: id
        // and name alone give 0xfffffffa, so bits 1 and 3 stay set, and trafficInfoCategoryGroupId
        // and title take their defaults.
        return if (mask0 == 0xfffffff0.toInt()) {
            TrafficInfoCategory(
                id!!,
                trafficInfoCategoryGroupId!!,
                name,
                title
            )
        } else {
            // Some fields were absent: let the defaults constructor fill them in via the mask
            val localConstructor: Constructor<TrafficInfoCategory> = this.constructorRef ?:
            TrafficInfoCategory::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The arguments follow the declared parameter list, then the mask, then null for the
            // marker parameter.
            localConstructor.newInstance(
                id,
                trafficInfoCategoryGroupId,
                name,
                title,
                mask0,
                null
            )
        }
    }

    /**
     * A null value throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: TrafficInfoCategory?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("trafficInfoCategoryGroupId")
        longAdapter.toJson(writer, value_.trafficInfoCategoryGroupId)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<TrafficInfoCategory>? = null
}
