/*
 * Converts JSON objects to GenericForm values and back. formFields is required and is read through
 * an adapter for List<FormField>. title and submitText are optional and default to null. fromJson
 * records in a bitmask which optional names were present and calls GenericForm's defaults
 * constructor by reflection. That constructor is looked up once and cached in a volatile field, so
 * absent properties take their declared defaults. toJson writes all three names in order.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GenericFormJsonAdapter(moshi: Moshi) : JsonAdapter<GenericForm>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("formFields", "title", "submitText")
            
    /**
     * The parameterized List<FormField> type lets Moshi pick a list adapter that delegates each
     * element to the FormField adapter.
     */
    private val listOfFormFieldAdapter: JsonAdapter<List<FormField>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FormField::class.java),
            emptySet(), "formFields")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")
        
    /**
     * Volatile makes the cached constructor visible across threads, and two threads racing only
     * repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GenericForm>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("GenericForm").append(')') 
    }
    
    override fun fromJson(reader: JsonReader): GenericForm {
        // All bits start set, meaning "use the default". Bit 1 stands for title and bit 2 for
        // submitText.
        var mask0 = -1
        reader.beginObject()
        var formFields: List<FormField>? = null
        var title: String? = null
        var submitText: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    formFields = listOfFormFieldAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("formFields", "formFields", reader)
                }
                1 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 1 (value 2) marks title as supplied, so the value read here,
                    // even a JSON null, is used instead of the default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    submitText = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 2 (value 4) marks submitText as supplied. With both present the
                    // mask becomes -1 & ~2 & ~4 = -7.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor.
        val localConstructor: Constructor<GenericForm> = this.constructorRef ?:
            GenericForm::class.java.getDeclaredConstructor(List::class.java, String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        // The constructor takes the list, both strings, the mask and a marker argument passed as
        // null. formFields is checked here because it has no default, while title and submitText
        // pass through even if they were never read.
        return localConstructor.newInstance(
            formFields ?: throw Util.missingProperty("formFields", "formFields", reader),
            title,
            submitText,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: GenericForm?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("formFields")
        // The list adapter writes a JSON array and delegates each element to the FormField
        // adapter.
        listOfFormFieldAdapter.toJson(writer, value.formFields)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("submitText")
        nullableStringAdapter.toJson(writer, value.submitText)
        writer.endObject()
    }

}
