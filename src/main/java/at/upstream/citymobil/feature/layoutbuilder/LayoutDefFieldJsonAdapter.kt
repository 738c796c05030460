/*
 * Converts LayoutDefField to and from JSON objects with Moshi. toJson writes all sixteen
 * properties in declaration order through per-type delegate adapters. fromJson reads keys in any
 * order into locals and records in a bit mask which defaulted properties were present. It then
 * calls Kotlin's defaults constructor reflectively, so absent properties take their declared
 * defaults. That constructor is looked up on the first parse and cached in constructorRef.
 */
package at.upstream.citymobil.feature.layoutbuilder

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LayoutDefFieldJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LayoutDefField>() {

    /**
     * A name's position here is the index that selectName returns and that fromJson's when
     * branches and mask bits match on, so reordering or inserting names means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "fieldType", "sendToServer", "description", "placeholder", "required",
        "minLength", "maxLength", "confirm", "readOnly", "validateFormat",
        "validationText", "url", "validateEqualityWithName", "fieldOptions"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "sendToServer")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "placeholder"
    )

    /**
     * Built from a parameterized List<FieldOption> type so each element goes through the adapter
     * Moshi resolves for FieldOption.
     */
    private val listOfFieldOptionAdapter: JsonAdapter<List<FieldOption>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, FieldOption::class.java), emptySet(), "fieldOptions"
    )

    @Volatile
    private var constructorRef: Constructor<LayoutDefField>? = null

    override fun toJson(writer: JsonWriter, value: LayoutDefField?) {
        // A null value is rejected here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys follow LayoutDefField's property order, each written by the adapter for its Kotlin
        // type; nullable strings go through nullableStringAdapter.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("fieldType")
        stringAdapter.toJson(writer, value.fieldType)
        writer.name("sendToServer")
        booleanAdapter.toJson(writer, value.sendToServer)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("placeholder")
        nullableStringAdapter.toJson(writer, value.placeholder)
        writer.name("required")
        booleanAdapter.toJson(writer, value.required)
        writer.name("minLength")
        intAdapter.toJson(writer, value.minLength)
        writer.name("maxLength")
        intAdapter.toJson(writer, value.maxLength)
        writer.name("confirm")
        booleanAdapter.toJson(writer, value.confirm)
        writer.name("readOnly")
        booleanAdapter.toJson(writer, value.readOnly)
        writer.name("validateFormat")
        nullableStringAdapter.toJson(writer, value.validateFormat)
        writer.name("validationText")
        nullableStringAdapter.toJson(writer, value.validationText)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("validateEqualityWithName")
        nullableStringAdapter.toJson(writer, value.validateEqualityWithName)
        writer.name("fieldOptions")
        listOfFieldOptionAdapter.toJson(writer, value.fieldOptions)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): LayoutDefField {
        reader.beginObject()

        // These fields will be null until the corresponding JSON value is parsed.
        var id: Int? = null
        var name: String? = null
        var fieldType: String? = null
        // Primitive locals start at placeholder values like 0 or false that matter only once their
        // mask bit is cleared; otherwise the constructor applies the declared default, so a
        // missing readOnly still ends up true.
        var sendToServer: Boolean = false
        var description: String? = null
        var placeholder: String? = null
        var required: Boolean = false
        var minLength: Int = 0
        var maxLength: Int = 0
        var confirm: Boolean = false
        var readOnly: Boolean = false
        var validateFormat: String? = null
        var validationText: String? = null
        var url: String? = null
        var validateEqualityWithName: String? = null
        var fieldOptions: List<FieldOption>? = null
        // A set bit tells the constructor to use the default value of that parameter.
        var mask0 = -1

        // A key that appears twice is read twice and the later value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A value that decodes to null for a non-null property throws unexpectedNull
                // naming that property instead of being stored.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> fieldType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fieldType", "fieldType", reader)
                3 -> {
                    sendToServer = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendToServer", "sendToServer", reader)
                    // Clearing bit 3 marks sendToServer as supplied; with only sendToServer and
                    // required present, mask0 becomes -1 and ~8 and ~64, which is -73, leaving the
                    // other defaulted bits set.
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description", reader)
                // Nullable properties without a default end up null both when the key is absent
                // and when it is JSON null, so they never touch the mask.
                5 -> placeholder = nullableStringAdapter.fromJson(reader)
                6 -> {
                    required = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("required", "required", reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    minLength = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("minLength", "minLength", reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    maxLength = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxLength", "maxLength", reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    confirm = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confirm", "confirm", reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    readOnly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("readOnly", "readOnly", reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> validateFormat = nullableStringAdapter.fromJson(reader)
                12 -> validationText = nullableStringAdapter.fromJson(reader)
                13 -> url = nullableStringAdapter.fromJson(reader)
                14 -> validateEqualityWithName = nullableStringAdapter.fromJson(reader)
                15 -> {
                    // fieldOptions may be omitted, giving the empty-list default, but an explicit
                    // JSON null is rejected.
                    fieldOptions = listOfFieldOptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fieldOptions", "fieldOptions", reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // The whole object is consumed before the instance is built, even if a required property
        // then turns out to be missing.
        reader.endObject()

        // Kotlin's defaults constructor takes the sixteen properties, then the int mask, then a
        // marker; any change to LayoutDefField's properties must be mirrored in this parameter
        // list or the lookup throws NoSuchMethodException.
        val localConstructor: Constructor<LayoutDefField>? = this.constructorRef ?: LayoutDefField::class.java.getDeclaredConstructor(
            Int::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            List::class.java,
            Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // id, name, fieldType and description have no defaults, so a missing key throws
        // missingProperty; nullable values and a null fieldOptions pass through unchanged,
        // followed by mask0 and a null marker.
        val result = localConstructor!!.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            name ?: throw Util.missingProperty("name", "name", reader),
            fieldType ?: throw Util.missingProperty("fieldType", "fieldType", reader),
            sendToServer,
            description ?: throw Util.missingProperty("description", "description", reader),
            placeholder,
            required,
            minLength,
            maxLength,
            confirm,
            readOnly,
            validateFormat,
            validationText,
            url,
            validateEqualityWithName,
            fieldOptions,
            mask0,
            null
        )
        return result
    }

    /**
     * Capacity 36 is exactly the length of GeneratedJsonAdapter(LayoutDefField): 21 plus 14 plus 1
     * characters.
     */
    override fun toString(): String {
        return StringBuilder(36).append("GeneratedJsonAdapter(").append("LayoutDefField").append(')')
            .toString()
    }

}
