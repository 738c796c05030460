/*
 * Converts between JSON and UserAgreementSelection for Moshi, honouring the Kotlin default of
 * selected when that key is absent. fromJson reads the keys in any order and records in a bit mask
 * whether selected was seen. When selected was seen, it calls the normal constructor. Otherwise it
 * calls Kotlin's synthetic default-argument constructor, found by reflection once and cached.
 * toJson always writes both fields.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserAgreementSelectionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserAgreementSelection>() {
    private val options: Options =
        Options.of("id", "selected")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "selected")

    @Volatile
    private var constructorRef: Constructor<UserAgreementSelection>? = null

    override fun fromJson(reader: JsonReader): UserAgreementSelection {
        var id: Int? = null
        var selected: Boolean = false
        // All bits start set; bit 1 (value 2) stands for the selected parameter and is cleared
        // when that key is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    selected = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("selected", "selected", reader)
                    // Clearing bit 1 turns -1 into 0xFFFFFFFD, which marks selected as explicitly
                    // supplied.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"id":5,"selected":true} the mask equals 0xFFFFFFFD, so the plain constructor is
        // enough. For {"id":5} the mask stays -1 and the else branch runs.
        return if (mask0 == 0xFFFFFFFD.toInt()) {
            UserAgreementSelection(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                selected = selected
            )
        } else {
            // The signature is id, selected, mask int and the default-constructor marker, matching
            // the synthetic constructor Kotlin emits for a class with default arguments.
            val localConstructor: Constructor<UserAgreementSelection> = this.constructorRef ?:
                UserAgreementSelection::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,  Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // With bit 1 still set, the constructor ignores the passed false and uses the declared
            // default for selected. The trailing null fills the marker parameter.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                selected,
                mask0,
                null
            )
        }
    }

    /**
     * Both fields are always written, so a defaulted selected still appears as false in the
     * output.
     */
    override fun toJson(writer: JsonWriter, value_: UserAgreementSelection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)

        writer.name("selected")
        booleanAdapter.toJson(writer, value_.selected)

        writer.endObject()
    }

    /**
     * 44 is only a capacity hint for the StringBuilder.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("UserAgreementSelection")
        append(')')
    }
}
