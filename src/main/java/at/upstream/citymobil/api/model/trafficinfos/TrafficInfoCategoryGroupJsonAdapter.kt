/*
 * Converts TrafficInfoCategoryGroup to and from JSON objects with the keys id and name. Reading
 * matches each key against a fixed option table and records in a bit mask which keys appeared. It
 * then builds the object with the plain constructor, or with a constructor found by reflection
 * that applies the class defaults when a key was missing. That constructor is cached for later
 * reads. Writing emits both keys in a fixed order.
 */
package at.upstream.citymobil.api.model.trafficinfos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrafficInfoCategoryGroupJsonAdapter(moshi: Moshi) : JsonAdapter<TrafficInfoCategoryGroup>() {
    /**
     * The option indices follow this order, 0 for id and 1 for name, and they match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("TrafficInfoCategoryGroup").append(')')
    }

    /**
     * Keys may come in any order, and unknown keys are skipped. An explicit null id throws, while
     * a null name is kept.
     */
    override fun fromJson(reader: JsonReader): TrafficInfoCategoryGroup {
        var id: Long? = 0L
        var name: String? = null
        reader.beginObject()
        // All bits start set, and each key read clears its bit, so a bit still set means that
        // parameter takes its default.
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
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // Example: with only id present, the mask is 0xfffffffe and bit 1 is still set, so name
        // comes from its default.
        return if (mask0 == 0xfffffffc.toInt()) {
            TrafficInfoCategoryGroup(
                id!!,
                name
            )
        } else {
            // Some fields were absent: let the defaults constructor fill them in via the mask
            val localConstructor: Constructor<TrafficInfoCategoryGroup> = this.constructorRef ?:
            TrafficInfoCategoryGroup::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                id,
                name,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: TrafficInfoCategoryGroup?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    /**
     * Volatile, so a constructor cached by one thread is seen by other threads; a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TrafficInfoCategoryGroup>? = null
}
