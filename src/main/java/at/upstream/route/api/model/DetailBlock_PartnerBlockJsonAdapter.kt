/*
 * Converts DetailBlock.PartnerBlock to and from a JSON object with the keys icon, title, partners
 * and childBlocks. Each value goes through a Moshi adapter for its type, and those adapters are
 * fetched once at construction. fromJson reads keys in any order, skips unknown ones, and uses a
 * bit mask to note whether childBlocks was present. When it was, fromJson calls the primary
 * constructor; otherwise it looks up a constructor that takes the mask, caches it and calls it, so
 * the class's own default for childBlocks applies. toJson writes all four keys in a fixed order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DetailBlock_PartnerBlockJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DetailBlock.PartnerBlock>() {
    /**
     * The position of each name here is the case number selectName returns in fromJson, so
     * reordering names means reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options
        .of(
            "icon",
            "title",
            "partners",
            "childBlocks",
        )

    private val nullableIconAdapter: JsonAdapter<DetailBlock.Icon?> =
        moshi.adapter(DetailBlock.Icon::class.java, emptySet(), "icon")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val listOfIconAdapter: JsonAdapter<List<DetailBlock.Icon>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DetailBlock.Icon::class.java,
            ),
            emptySet(),
            "partners",
        )

    private val listOfTextBlockAdapter: JsonAdapter<List<DetailBlock.TextBlock>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DetailBlock.TextBlock::class.java,
            ),
            emptySet(),
            "childBlocks",
        )

    @Volatile
    private var cachedConstructor: Constructor<DetailBlock.PartnerBlock>? = null

    override fun fromJson(reader: JsonReader): DetailBlock.PartnerBlock {
        var icon: DetailBlock.Icon? = null
        var title: String? = null
        var partners: List<DetailBlock.Icon>? = null
        var childBlocks: List<DetailBlock.TextBlock>? = null
        // A 1 bit marks a parameter whose default should be used; starting at -1, with all bits
        // set, treats every defaultable parameter as absent until it is read.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> icon = nullableIconAdapter.fromJson(reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for partners fails here at once, while a missing partners
                // key is only rejected after the loop.
                2 -> partners = listOfIconAdapter.fromJson(reader) ?: throw Util
                    .unexpectedNull("partners", "partners", reader)
                3 -> {
                    childBlocks = listOfTextBlockAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("childBlocks", "childBlocks", reader)
                    // Clears bit 3, the fourth parameter childBlocks, so reading childBlocks turns
                    // mask0 from -1 into -9.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // -9 means only bit 3 was cleared, so childBlocks was read; the cast holds because branch
        // 3 never stores null.
        return if (mask0 == -9) {
            DetailBlock.PartnerBlock(
                icon = icon,
                title = title,
                partners = partners ?: throw Util.missingProperty("partners", "partners", reader),
                childBlocks = childBlocks as List<DetailBlock.TextBlock>,
            )
        } else {
            // The argument types must match the defaults constructor exactly: the four properties,
            // then the Int mask, then the marker type.
            val localConstructor: Constructor<DetailBlock.PartnerBlock> = cachedConstructor
                ?: DetailBlock.PartnerBlock::class.java.getDeclaredConstructor(
                    DetailBlock.Icon::class.java,
                    String::class.java,
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { cachedConstructor = it }
            // When bit 3 is still set, the constructor ignores the null in the childBlocks slot
            // and uses its default instead.
            localConstructor.newInstance(
                icon,
                title,
                partners ?: throw Util.missingProperty("partners", "partners", reader),
                childBlocks,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: DetailBlock.PartnerBlock?) {
        // A null value is rejected here; callers that must write null wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        nullableIconAdapter.toJson(writer, value.icon)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("partners")
        listOfIconAdapter.toJson(writer, value.partners)
        writer.name("childBlocks")
        listOfTextBlockAdapter.toJson(writer, value.childBlocks)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"DetailBlock.PartnerBlock"})"
}
