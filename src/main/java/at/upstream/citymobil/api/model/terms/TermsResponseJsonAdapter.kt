/*
 * Reads and writes TermsResponse as a JSON object with one "terms" key, and hands the list itself
 * to a Moshi adapter for List<Term>. fromJson records in a bit mask whether "terms" was seen. It
 * then calls either the plain constructor or a default-argument constructor that is looked up by
 * reflection and cached in constructorRef.
 */
package at.upstream.citymobil.api.model.terms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TermsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TermsResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("terms")

    @Volatile
    private var constructorRef: Constructor<TermsResponse>? = null
    private val listOfTermAdapter: JsonAdapter<List<Term>> = moshi.adapter(Types.newParameterizedType(List::class.java, Term::class.java), emptySet(), "terms")

    override fun fromJson(reader: JsonReader): TermsResponse? {
        var terms: List<Term>? = null
        // Every bit starts set, and a bit that is still set marks a field whose declared default
        // should be used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for terms throws instead of being stored, while
                    // unknown keys are skipped above.
                    terms = this.listOfTermAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("terms", "terms", reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // Reading terms clears bit 0 and turns -1 into -2, so any other value means terms never
        // appeared.
        if (mask0 == -2) {
            return TermsResponse(
                    terms as List<Term>
            )
        } else {
            // The lookup runs only while the volatile cache is empty. A missing terms key passes
            // null with mask -1, so the constructor applies its own default.
            val localConstructor: Constructor<TermsResponse> = this.constructorRef
                    ?: TermsResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            val localInstance = localConstructor.newInstance(terms, mask0, null)
            return localInstance
        }
    }

    override fun toJson(writer: JsonWriter, value_: TermsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("terms")
        this.listOfTermAdapter.toJson(writer, value_.terms)
        writer.endObject()
    }

    public override fun toString(): String = buildString (capacity = 35) {
            append("GeneratedJsonAdapter(").append("TermsResponse").append(')')
        }
}
