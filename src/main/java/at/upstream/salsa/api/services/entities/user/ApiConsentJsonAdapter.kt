/*
 * Converts ApiConsent to and from a JSON object with the keys subject, granted and updatedAt. Each
 * value goes through an adapter that is fetched from the Moshi instance at construction. Reading
 * walks the object once and records in a bit mask which keys appeared. When all three keys
 * appeared, it calls the constructor directly. Otherwise it goes through a cached
 * default-arguments constructor, so ApiConsent supplies the missing values. Writing always emits
 * all three keys in a fixed order.
 */
package at.upstream.salsa.api.services.entities.user

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

class ApiConsentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiConsent>() {
    /**
     * The index order here (0 subject, 1 granted, 2 updatedAt) must match the branches of the when
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subject", "granted",
            "updatedAt")

    private val subjectAdapter: JsonAdapter<ApiConsent.Subject> = moshi.adapter(ApiConsent.Subject::class.java,
            emptySet(), "subject")

    private val grantedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "granted")

    private val updatedAtAdapter: JsonAdapter<OffsetDateTime> =
            moshi.adapter(OffsetDateTime::class.java, emptySet(), "updatedAt")

    /**
     * This cache is shared across threads. If two threads race, both repeat the reflective lookup
     * and the result is the same.
     */
    @Volatile
    private var constructorRef: Constructor<ApiConsent>? = null

    override fun fromJson(reader: JsonReader): ApiConsent {
        var subject: ApiConsent.Subject? = null
        // This starts as false rather than null, so that a primitive boolean can be passed to the
        // reflective constructor even when the key is absent.
        var granted: Boolean? = false
        var updatedAt: OffsetDateTime? = null
        // All bits start set, and each key that is read clears its own bit: subject is bit 0,
        // granted is bit 1 and updatedAt is bit 2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    subject = subjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit JSON null is rejected for granted only; subject and updatedAt
                    // accept null.
                    granted = grantedAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("granted", "granted", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    updatedAt = updatedAtAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all cleared, so every key was present. For example, if
        // only subject and granted were read, the mask is 0xfffffffb and takes the else branch.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ApiConsent(
                subject = subject,
                granted = granted!!,
                updatedAt = updatedAt
            )
        } else {
            // The default-arguments constructor takes the mask and a marker argument after the
            // three fields. It is looked up once and then reused.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<ApiConsent> =
                    this.constructorRef ?: ApiConsent::class.java.getDeclaredConstructor(ApiConsent.Subject::class.java,
                        Boolean::class.javaPrimitiveType, OffsetDateTime::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Each bit still set in mask0 tells the constructor to replace that argument with its
            // declared default. The trailing null fills the marker slot.
            return localConstructor.newInstance(
                subject,
                granted,
                updatedAt,
                mask0,
                null
            )
        }
    }

    /**
     * Null values are refused here; callers must wrap the adapter to write null.
     */
    override fun toJson(writer: JsonWriter, value_: ApiConsent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subject")
        subjectAdapter.toJson(writer, value_.subject)
        writer.name("granted")
        grantedAdapter.toJson(writer, value_.granted)
        writer.name("updatedAt")
        updatedAtAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ApiConsent").append(')')
    }
}
