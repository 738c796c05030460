/*
 * Converts between JSON and ApiProperties using Moshi. fromJson maps each of five keys to an
 * index, decodes its value with a delegate adapter, and clears that index's bit in a mask; other
 * keys are skipped. When all five keys appeared, the primary constructor is called directly.
 * Otherwise a default-argument constructor, looked up once by reflection and cached, receives the
 * mask so the null defaults declared in ApiProperties fill the missing fields. toJson writes the
 * five fields back in table order.
 */
package at.upstream.salsa.api.services.entities.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiPropertiesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiProperties>() {
    /**
     * The position of each name is both the index selectName returns and the mask bit it clears,
     * so a reorder must be matched in the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "lines",
            "teaserLines",
            "title",
            "distance",
        )

    /**
     * Boxed Long so a JSON null or absent id decodes to null instead of failing.
     */
    private val idAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "id",
        )

    /**
     * One list adapter serves both lines and teaserLines, since both hold ApiLine elements.
     */
    private val linesAdapter: JsonAdapter<List<ApiLine>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                ApiLine::class.java,
            ),
            emptySet(),
            "lines",
        )

    private val titleAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    /**
     * Boxed Integer so distance may be null.
     */
    private val distanceAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "distance",
        )

    @Volatile
    private var cachedConstructor: Constructor<ApiProperties>? = null

    override fun fromJson(reader: JsonReader): ApiProperties {
        var id: Long? = null
        var lines: List<ApiLine>? = null
        var teaserLines: List<ApiLine>? = null
        var title: String? = null
        var distance: Int? = null

        reader.beginObject()
        // Each key clears bit (1 shl index); if every key but distance appears, mask ends as -32 +
        // 16 = -16, which selects the reflective path.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unrecognized keys are consumed entirely, so they never shift the reader.
                    reader.skipValue()
                }
                0 -> {
                    id = idAdapter.fromJson(reader)
                    mask = mask and -2
                }
                1 -> {
                    lines = linesAdapter.fromJson(reader)
                    mask = mask and -3
                }
                2 -> {
                    teaserLines = linesAdapter.fromJson(reader)
                    mask = mask and -5
                }
                3 -> {
                    title = titleAdapter.fromJson(reader)
                    mask = mask and -9
                }
                4 -> {
                    distance = distanceAdapter.fromJson(reader)
                    mask = mask and -17
                }
            }
        }
        reader.endObject()
        // -32 has bits 0 to 4 all cleared, meaning every key was seen; a repeated key clears the
        // same bit again, and its last value wins.
        return if (mask == -32) {
            ApiProperties(id, lines, teaserLines, title, distance)
        } else {
            // Boxed Long and Integer types match the nullable parameters, and Integer.TYPE plus
            // the marker complete the default-argument constructor signature.
            val localConstructor =
                this.cachedConstructor ?: ApiProperties::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    MutableList::class.java,
                    MutableList::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    this.cachedConstructor = it
                }
            // Set mask bits make the constructor replace the matching arguments with their null
            // defaults; the final null fills the marker slot.
            localConstructor.newInstance(
                id,
                lines,
                teaserLines,
                title,
                distance,
                mask,
                null,
            )
        }
    }

    /**
     * Writes all five names even when their values are null; how nulls appear in the output
     * depends on the writer.
     */
    override fun toJson(writer: JsonWriter, value: ApiProperties?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, value.id)
        writer.name("lines")
        this.linesAdapter.toJson(writer, value.lines)
        writer.name("teaserLines")
        this.linesAdapter.toJson(writer, value.teaserLines)
        writer.name("title")
        this.titleAdapter.toJson(writer, value.title)
        writer.name("distance")
        this.distanceAdapter.toJson(writer, value.distance)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(35) {
            append("GeneratedJsonAdapter(")
            append("ApiProperties")
            append(')')
        }
}
