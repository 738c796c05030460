/*
 * Converts ApiGetGroupedConfiguratorResponse to and from JSON while keeping the constructor's
 * default values for absent fields. fromJson records in a bit mask which of the two properties
 * appeared. If both appeared, it calls the normal constructor. Otherwise it uses reflection to
 * call Kotlin's default-argument constructor, which takes the mask and fills unset parameters with
 * their defaults. That constructor is looked up once and cached in a volatile field shared by all
 * calls.
 */
package at.upstream.salsa.api.services.entities.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiGetGroupedConfiguratorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ApiGetGroupedConfiguratorResponse>() {
    /**
     * selectName returns 0 for categories and 1 for externalCategories, matching the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("categories",
        "externalCategories")

    private val categoriesAdapter: JsonAdapter<List<ApiTicketCategory>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ApiTicketCategory::class.java),
        emptySet(), "categories")

    private val externalCategoriesAdapter: JsonAdapter<List<ApiExternalTicketCategory>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        ApiExternalTicketCategory::class.java), emptySet(), "externalCategories")

    @Volatile
    private var constructorCache: Constructor<ApiGetGroupedConfiguratorResponse>? = null

    override fun fromJson(reader: JsonReader): ApiGetGroupedConfiguratorResponse {
        var localConstructor: Constructor<ApiGetGroupedConfiguratorResponse>? = constructorCache
        var categories: List<ApiTicketCategory>? = null
        var externalCategories: List<ApiExternalTicketCategory>? = null
        // All bits start set. Bit 0 stands for categories and bit 1 for externalCategories; a
        // cleared bit means the value came from the JSON.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    categories = categoriesAdapter.fromJson(reader)
                    // Bit 0 is cleared even when the JSON value is null, so an explicit null
                    // counts as present and replaces the default.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    externalCategories = externalCategoriesAdapter.fromJson(reader)
                    // Clears bit 1 in the same way for externalCategories.
                    mask = mask and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Worked example: -1 and 0xfffffffe gives 0xfffffffe, and that and 0xfffffffd gives
        // 0xfffffffc. So this value means both fields were read and no defaults are needed.
        if (mask == 0xfffffffc.toInt()) {
            return ApiGetGroupedConfiguratorResponse(
                categories = categories,
                externalCategories = externalCategories
            )
        }
        // The cache is read again here. If two threads both find it empty, each looks up the same
        // constructor and stores an equal result.
        localConstructor = this.constructorCache
        if (localConstructor == null) {
            // The parameters are the two lists, the int mask and the marker type Kotlin adds to
            // default-argument constructors.
            localConstructor =
                ApiGetGroupedConfiguratorResponse::class.java.getDeclaredConstructor(List::class.java,
                List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorCache = localConstructor
        }
        // Set bits select defaults. For example, with only categories present the mask is
        // 0xfffffffe, so externalCategories takes its default of null. The trailing null fills the
        // marker parameter.
        return localConstructor!!.newInstance(
            categories,
            externalCategories,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: ApiGetGroupedConfiguratorResponse?) {
        // A null value is refused; wrap the adapter with nullSafe to write nulls.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        // A null list is passed to the writer, whose serializeNulls setting decides whether the
        // name is written.
        categoriesAdapter.toJson(writer, value.categories)

        writer.name("externalCategories")
        externalCategoriesAdapter.toJson(writer, value.externalCategories)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiGetGroupedConfiguratorResponse)"
}
