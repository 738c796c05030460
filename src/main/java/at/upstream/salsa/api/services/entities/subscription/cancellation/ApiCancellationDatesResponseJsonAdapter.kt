/*
 * Reads and writes ApiCancellationDatesResponse, whose list property has a default. fromJson
 * records in a bit mask which defaulted parameters the JSON supplied. If all of them were
 * supplied, it calls the primary constructor; otherwise it calls Kotlin's default-argument
 * constructor through reflection so that the empty-list default applies. The reflected constructor
 * is looked up once and cached in constructorRef.
 */
package at.upstream.salsa.api.services.entities.subscription.cancellation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ApiCancellationDatesResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiCancellationDatesResponse>() {

    private val options = JsonReader.Options.of("cancellationDates")

    /**
     * Moshi resolves the element adapter for each ApiCancellationDate through the parameterized
     * List type.
     */
    private val cancellationDatesAdapter = moshi.adapter<List<ApiCancellationDate>>(
        Types.newParameterizedType(List::class.java, ApiCancellationDate::class.java), emptySet(),
        "cancellationDates"
    )

    /**
     * Volatile so that a constructor cached by one thread is seen by the others; a race at worst
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiCancellationDatesResponse>? = null

    override fun fromJson(reader: JsonReader): ApiCancellationDatesResponse {
        var cancellationDates: List<ApiCancellationDate>? = null

        // All bits start set, meaning "use the default"; bit 0 stands for cancellationDates.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cancellationDates = cancellationDatesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cancellationDates", "cancellationDates", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: with the key present, mask0 is 0xfffffffe and the primary constructor runs, so
        // the !! cannot fail; with the key absent, mask0 stays -1.
        return if (mask0 == 0xfffffffe.toInt()) {
            ApiCancellationDatesResponse(
                cancellationDates = cancellationDates!!
            )
        } else {
            // The signature is the list, then the int mask, then the default-constructor marker.
            // The still-set bit 0 makes the constructor substitute listOf() for the null list.
            val localConstructor = this.constructorRef ?: ApiCancellationDatesResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }

            localConstructor.newInstance(
                cancellationDates,
                mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ApiCancellationDatesResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cancellationDates")
        cancellationDatesAdapter.toJson(writer, value.cancellationDates)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("ApiCancellationDatesResponse").append(')')
    }
}
