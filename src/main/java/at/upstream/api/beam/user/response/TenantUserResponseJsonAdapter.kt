/*
 * Converts TenantUserResponse to and from JSON, reading tenantUser, dataconfiguration and
 * form_version by their index in the options table. tenantUser must be present and non-null. The
 * other two properties are tracked with mask bits, so when either is missing, the cached
 * default-argument constructor supplies the data class defaults. toJson writes all three names in
 * order.
 */
package at.upstream.api.beam.user.response

import at.upstream.api.beam.user.model.TenantUser
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TenantUserResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TenantUserResponse>() {
    @Volatile
    private var constructorRef: Constructor<TenantUserResponse>? = null

    /**
     * The when branches in fromJson match on the index order of these names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tenantUser",
            "dataconfiguration", "form_version")

    private val tenantUserAdapter: JsonAdapter<TenantUser> = moshi.adapter(TenantUser::class.java, emptySet(), "tenantUser")
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "dataconfiguration")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "form_version")

    override fun toString(): String = "GeneratedJsonAdapter(TenantUserResponse)"

    override fun fromJson(reader: JsonReader): TenantUserResponse {
        var localResult0: TenantUserResponse? = null
        // One bit per defaulted property; a bit is cleared once its property has been read.
        var mask0: Int = -1
        run lambda@ {
            var localTenantUser: TenantUser? = null
            var localDataconfiguration: Map<String, String>? = null
            // 0L is a placeholder, passed unused to the default-argument constructor when
            // form_version is absent.
            var localFormVersion = 0L
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    // tenantUser clears no mask bit because it has no default, so its presence is
                    // checked by the null test on the local after the loop.
                    0 -> localTenantUser = tenantUserAdapter.fromJson(reader)
                            ?: run {
                                throw Util.unexpectedNull("tenantUser", "tenantUser", reader)
                            }
                    // A JSON null for dataconfiguration is rejected rather than replaced by its
                    // default; only a missing name gives the default.
                    1 -> {
                        localDataconfiguration = mapOfStringStringAdapter.fromJson(reader)
                            ?: run {
                                throw Util.unexpectedNull(
                                "dataconfiguration", "dataconfiguration", reader
                                )
                            }
                        mask0 = mask0 and 2.inv()
                    }
                    2 -> {
                        localFormVersion = longAdapter.fromJson(reader)
                            ?: run {
                                throw Util.unexpectedNull(
                                        "form_version", "form_version", reader
                                )
                            }
                        mask0 = mask0 and 4.inv()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // -7 is -1 with the bits 2 and 4 cleared, so it matches only when both
            // dataconfiguration and form_version were read; the lowest bit always stays set and is
            // never checked. The cast below cannot see null, because the dataconfiguration branch
            // throws on null before clearing its bit.
            if (mask0 == -7) {
                localResult0 = TenantUserResponse(
                        tenantUser = localTenantUser ?: throw Util.missingProperty("tenantUser", "tenantUser", reader),
                        dataconfiguration = localDataconfiguration as Map<String, String>,
                        form_version = localFormVersion
                )
            } else {
                // Some properties were absent, so the synthetic constructor fills in their defaults.
                val localConstructor: Constructor<TenantUserResponse> = this.constructorRef
                        ?: TenantUserResponse::class.java.getDeclaredConstructor(TenantUser::class.java,
                                Map::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER)
                                .also { this.constructorRef = it }
                // For example, a body without form_version clears only bit 2, leaving mask0 at -3,
                // so the map is used as read and form_version takes its default of 0L. A body
                // without dataconfiguration leaves -5, and that property defaults to an empty map.
                // tenantUser is still checked first in this branch.
                localResult0 = localConstructor.newInstance(
                        localTenantUser ?: throw Util.missingProperty("tenantUser", "tenantUser", reader),
                        localDataconfiguration,
                        localFormVersion,
                        mask0,
                        null
                )
            }
        }
        // The value is non-null because both branches assign it, unless an exception has already
        // been thrown.
        return localResult0!!
    }

    override fun toJson(writer: JsonWriter, value_: TenantUserResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All three names are always written, with tenantUser written by the TenantUser adapter
        // resolved from this Moshi instance.
        writer.beginObject()
        writer.name("tenantUser")
        tenantUserAdapter.toJson(writer, value_.tenantUser)

        writer.name("dataconfiguration")
        mapOfStringStringAdapter.toJson(writer, value_.dataconfiguration)

        writer.name("form_version")
        longAdapter.toJson(writer, value_.form_version)
        writer.endObject()
    }
}
