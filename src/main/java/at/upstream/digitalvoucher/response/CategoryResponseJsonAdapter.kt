/*
 * Converts a CategoryResponse to and from a JSON object whose categories key holds an array of
 * Category objects. The list adapter is built from a List<Category> parameterized type, so Moshi
 * decodes each element with its registered Category adapter. fromJson requires categories to be
 * present and non-null and skips other keys; toJson writes only that key.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CategoryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CategoryResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("categories")

  /**
   * An empty array gives an empty list and passes; only a JSON null or an absent key fails.
   */
  private val categoriesAdapter: JsonAdapter<List<Category>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Category::class.java), emptySet(),
      "categories")

  public override fun fromJson(reader: JsonReader): CategoryResponse {
    var categories: List<Category>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          categories = categoriesAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("categories", "categories", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CategoryResponse(
        categories = categories ?: throw Util.missingProperty("categories", "categories", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: CategoryResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("categories")
    categoriesAdapter.toJson(writer, value.categories)
    writer.endObject()
  }

  /**
   * The capacity 38 is the length of GeneratedJsonAdapter(CategoryResponse): 21 + 16 + 1.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CategoryResponse").append(')') }
}
