/*
 * Converts ApiRegisterWithEvnoBexRequest to and from a JSON object with the keys birthdate,
 * evnoBexNumber and subsequentMerge. Each value is handed to an adapter taken from the Moshi
 * instance at construction. Reading stores each field in a local and records in a bit mask which
 * keys appeared. When any key is absent, the object is built through Kotlin's default-arguments
 * constructor, which is looked up by reflection once and then cached, so the class's declared
 * defaults fill the gaps.
 */
package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.LocalDate
import java.lang.reflect.Constructor

class ApiRegisterWithEvnoBexRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiRegisterWithEvnoBexRequest>() {
    /**
     * selectName returns the position of the name in this list, so the order here must match the
     * 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("birthdate",
        "evnoBexNumber",
        "subsequentMerge")

    private val birthdateAdapter: JsonAdapter<LocalDate?> =
            moshi.adapter(LocalDate::class.java, emptySet(), "birthdate")

    private val evnoBexNumberAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "evnoBexNumber")

    private val subsequentMergeAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "subsequentMerge")

    @Volatile
    private var cachedConstructor: Constructor<ApiRegisterWithEvnoBexRequest>? = null

    override fun fromJson(reader: JsonReader): ApiRegisterWithEvnoBexRequest {
        var localBirthdate: LocalDate? = null
        var localEvnoBexNumber: String? = null
        var localSubsequentMerge: Boolean? = null
        // All bits start set, and each key that is read clears its own bit (1 birthdate, 2
        // evnoBexNumber, 4 subsequentMerge). This happens even when the value is JSON null, so an
        // explicit null overrides a default.
        var maskValue = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    localBirthdate = birthdateAdapter.fromJson(reader)
                    maskValue = maskValue and (1.inv())
                }
                1 -> {
                    localEvnoBexNumber = evnoBexNumberAdapter.fromJson(reader)
                    maskValue = maskValue and (2.inv())
                }
                2 -> {
                    localSubsequentMerge = subsequentMergeAdapter.fromJson(reader)
                    maskValue = maskValue and (4.inv())
                }
                else -> {}
            }
        }
        reader.endObject()
        // -8 is -1 with the three low bits cleared, which means every key appeared. For example, a
        // body without subsequentMerge leaves the mask at -5, so the else branch runs.
        return if (maskValue == -8) {
            ApiRegisterWithEvnoBexRequest(localBirthdate, localEvnoBexNumber, localSubsequentMerge)
        } else {
            // The default-arguments constructor takes the three values, the mask and a marker.
            // Each bit still set makes it use the declared default instead of the null that is
            // passed.
            var constructorRef = cachedConstructor
            if (constructorRef == null) {
                @Suppress("UNCHECKED_CAST")
                constructorRef = (ApiRegisterWithEvnoBexRequest::class.java).getDeclaredConstructor(
                        LocalDate::class.java, String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )?.apply { this@ApiRegisterWithEvnoBexRequestJsonAdapter.cachedConstructor = this }
            }
            constructorRef!!.newInstance(localBirthdate, localEvnoBexNumber, localSubsequentMerge, maskValue, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiRegisterWithEvnoBexRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("birthdate")
        birthdateAdapter.toJson(writer, value.birthdate)
        writer.name("evnoBexNumber")
        evnoBexNumberAdapter.toJson(writer, value.evnoBexNumber)
        writer.name("subsequentMerge")
        subsequentMergeAdapter.toJson(writer, value.subsequentMerge)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(56)
            .append("GeneratedJsonAdapter(")
            .append("ApiRegisterWithEvnoBexRequest")
            .append(')')
            .toString()
}
