/*
 * Reads and writes OfferCategory JSON through Moshi, handing each field to a string adapter or a
 * primitive long adapter. fromJson walks the object's keys and records in a bit mask which
 * defaulted fields were present. It then builds the instance through Kotlin's synthetic
 * default-arguments constructor, so a missing priority gets its declared default. toJson always
 * writes all three keys.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * JSON adapter for [at.upstream.citymobil.api.model.journey.response.OfferCategory]
 */
class OfferCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<OfferCategory>() {
    /**
     * Caches the reflective constructor lookup; if two threads race, both look up and store the
     * same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<OfferCategory>? = null

    /**
     * Positions 0, 1 and 2 in this list are the values selectName returns in fromJson; any other
     * key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "priority")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "id"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!,
        emptySet(), "priority"
    )

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("OfferCategory")
        append(')')
    }

    override fun fromJson(reader: JsonReader): OfferCategory {
        var priority: Long = 0L
        // All bits start set, meaning every parameter takes its default; only bit 2 (priority) is
        // read by the constructor, since id and name have no defaults.
        var mask0 = -1
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "id", "id",
                        reader
                    )
                1 -> name = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "name", "name",
                        reader
                    )
                2 -> {
                    priority = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "priority", "priority",
                            reader
                        )
                    // priority was read, so its default value must not be applied
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Any key outside options is consumed together with its value, so extra fields
                    // in the JSON are ignored instead of failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // the synthetic default-arguments constructor fills in the fields still flagged in mask0
        val localConstructor: Constructor<OfferCategory> = this.constructorRef
            ?: OfferCategory::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: {"id":"a","name":"B"} leaves mask0 at -1, so priority becomes Long.MAX_VALUE;
        // adding "priority":3 clears bit 2 (value 4), and 3 is used.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            priority,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: OfferCategory?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("priority")
        longAdapter.toJson(writer, value.priority)
        writer.endObject()
    }
}
