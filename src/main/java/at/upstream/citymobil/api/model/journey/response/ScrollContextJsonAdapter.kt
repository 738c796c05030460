/*
 * Converts ScrollContext to and from a JSON object with the fields type, key and count, using a
 * Moshi adapter for each field type. fromJson records in a bit mask which fields appeared, then
 * builds the object through a reflective constructor that fills in the rest. toJson writes all
 * three fields in a fixed order.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ScrollContextJsonAdapter(moshi: Moshi) : JsonAdapter<ScrollContext>() {
    /**
     * Index order here matches the selectName cases in fromJson: 0 is type, 1 is key, 2 is count.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "key", "count")
    private val scrollTypeEnumAdapter: JsonAdapter<ScrollContext.ScrollTypeEnum> =
            moshi.adapter(ScrollContext.ScrollTypeEnum::class.java, emptySet(), "type")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "key")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

    /**
     * Looked up lazily on the first fromJson call and reused after that; concurrent first calls
     * may each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ScrollContext>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ScrollContext").append(')')
    }

    override fun fromJson(reader: JsonReader): ScrollContext {
        var scrollTypeEnum: ScrollContext.ScrollTypeEnum? = null
        var key: String? = null
        var count: Int? = 0

        // Starts with every bit set, and each field read clears its own bit (type bit 0, key bit
        // 1, count bit 2), so JSON holding only type ends with mask0 = -2 and key and count take
        // constructor defaults.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    scrollTypeEnum = scrollTypeEnumAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit JSON null still clears the bit, so it replaces the default.
                    key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Names not in options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Always goes through the synthetic defaults constructor so unset fields get their defaults
        val localConstructor: Constructor<ScrollContext> = constructorRef ?: ScrollContext::class.java.getDeclaredConstructor(ScrollContext.ScrollTypeEnum::class.java, String::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(scrollTypeEnum, key, count, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ScrollContext?) {

        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        scrollTypeEnumAdapter.toJson(writer, value.type)
        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.endObject()

    }
}
