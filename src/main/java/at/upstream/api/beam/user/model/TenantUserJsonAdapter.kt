/*
 * Converts TenantUser to and from a JSON object with fourteen named properties using Moshi.
 * fromJson reads the object once and matches each name by its index in the options table. It
 * stores each value in a local and clears that property's bit in a mask. After the object ends,
 * the mask decides whether the primary constructor can be called directly or the Kotlin
 * default-argument constructor must fill in names that never appeared. toJson writes every
 * property back under the same names in the same order, and the only state kept between calls is
 * the cached default-argument constructor.
 */
package at.upstream.api.beam.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only to resolve the delegate adapters in the field initialisers.
 */
public class TenantUserJsonAdapter(moshi: Moshi) : JsonAdapter<TenantUser>() {
    @Volatile
    private var constructorRef: Constructor<TenantUser>? = null

    /**
     * Each name's position here is the number selectName returns, so the when branches in fromJson
     * depend on this exact order, and inserting a name would shift every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "firstname",
            "lastname", "username", "notificationEmail", "password", "isActive", "tenant", "notificationMSISDN",
            "subscriptions", "enforcePwdChange", "status", "refreshToken", "customerId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    /**
     * This one adapter serves all eight nullable String properties, even though it is created
     * under the firstname name.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "firstname")
    /**
     * It uses the primitive Boolean type, while enforcePwdChange's adapter uses the boxed type so
     * that its property can hold null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isActive")
    private val nullableTenantAdapter: JsonAdapter<Tenant?> = moshi.adapter(Tenant::class.java, emptySet(), "tenant")
    /**
     * The elements are typed Any, so each one is decoded as a generic JSON value rather than as a
     * specific model class.
     */
    private val listOfAnyAdapter: JsonAdapter<List<Any>> = moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(), "subscriptions")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enforcePwdChange")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "customerId")

    override fun toString(): String = "GeneratedJsonAdapter(TenantUser)"

    override fun fromJson(reader: JsonReader): TenantUser {
        var tmpTenantUser: TenantUser? = null
        run lambda@{
            // These starting values are only placeholders; when a name is missing, they are passed
            // to the default-argument constructor, which ignores them for every bit still set.
            var localId: Long = 0L
            var localFirstname: String? = null
            var localLastname: String? = null
            var localUsername: String? = null
            var localNotificationEmail: String? = null
            var localPassword: String? = null
            var localisActive: Boolean =
                false
            var localTenant: Tenant? = null
            var localNotificationMSISDN: String? = null
            var localSubscriptions: List<Any>? = null
            var localEnforcePwdChange: Boolean? = null
            var localStatus: String? = null
            var localRefreshToken: String? = null
            var localCustomerId: String? = null

            // One bit per property; a bit is cleared once its property has been read.
            var mask0 = -1
            reader.beginObject()
            while (reader.hasNext()) {
                // selectName returns the index of the matching option, or -1 for a name not in the
                // table; a name that appears twice is read twice and the later value wins.
                when (reader.selectName(options)) {
                    0 -> {
                        // A JSON null for id is rejected rather than stored, because the local is
                        // a non-null Long.
                        localId = longAdapter.fromJson(reader)
                                ?: run {
                                    throw Util.unexpectedNull("id", "id", reader)
                                }
                        mask0 = mask0 and 1.inv()
                    }
                    1 -> {
                        // An explicit null is stored and still clears the bit, so a null in the
                        // JSON replaces the property's default rather than leaving it defaulted.
                        localFirstname = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 2.inv()
                    }
                    2 -> {
                        localLastname = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 4.inv()
                    }
                    3 -> {
                        localUsername = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 8.inv()
                    }
                    4 -> {
                        localNotificationEmail = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x10.inv()
                    }
                    5 -> {
                        localPassword = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x20.inv()
                    }
                    6 -> {
                        localisActive = booleanAdapter.fromJson(reader)
                                ?: run {
                                    throw Util.unexpectedNull("isActive", "isActive", reader)
                                }
                        mask0 = mask0 and 0x40.inv()
                    }
                    7 -> {
                        localTenant = nullableTenantAdapter.fromJson(reader)
                        mask0 = mask0 and 0x80.inv()
                    }
                    8 -> {
                        localNotificationMSISDN = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x100.inv()
                    }
                    9 -> {
                        // subscriptions and customerId both reject null when read, so their locals
                        // are null only when their names never appeared.
                        localSubscriptions = listOfAnyAdapter.fromJson(reader)
                                ?: run {
                                    throw Util.unexpectedNull("subscriptions", "subscriptions", reader)
                                }
                        mask0 = mask0 and 0x200.inv()
                    }
                    10 -> {
                        localEnforcePwdChange = nullableBooleanAdapter.fromJson(reader)
                        mask0 = mask0 and 0x400.inv()
                    }
                    11 -> {
                        localStatus = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x800.inv()
                    }
                    12 -> {
                        localRefreshToken = nullableStringAdapter.fromJson(reader)
                        mask0 = mask0 and 0x1000.inv()
                    }
                    13 -> {
                        localCustomerId = stringAdapter.fromJson(reader)
                                ?: run {
                                    throw Util.unexpectedNull("customerId", "customerId", reader)
                                }
                        mask0 = mask0 and 0x2000.inv()
                    }
                    -1 -> {
                        // skipName and then skipValue drop both halves of an unrecognised entry,
                        // so the loop stays aligned on the next name.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // -16384 is -1 with its low fourteen bits cleared, which happens only when all
            // fourteen names were read at least once; the two casts below then cannot see null,
            // because subscriptions and customerId throw on null before clearing their bits.
            if (mask0 == -16384) {
                tmpTenantUser = TenantUser(localId, localFirstname, localLastname, localUsername, localNotificationEmail, localPassword, localisActive, localTenant, localNotificationMSISDN, localSubscriptions as List<Any>, localEnforcePwdChange, localStatus, localRefreshToken, localCustomerId as String)
            } else {
                // Some properties were absent, so the synthetic constructor fills in their defaults.
                val localConstructor: Constructor<TenantUser> = this.constructorRef
                        ?: TenantUser::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                                String::class.java, String::class.java, String::class.java, String::class.java,
                                String::class.java, Boolean::class.javaPrimitiveType, Tenant::class.java,
                                String::class.java, List::class.java, Boolean::class.javaObjectType,
                                String::class.java, String::class.java, String::class.java,
                                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                                .also { this.constructorRef = it }
                // The mask goes in as the extra Int, so any bit still set marks a parameter to
                // default. For example, a body lacking only status leaves bit 0x800 set, giving
                // -16384 + 2048 = -14336, so status takes its declared default and every other
                // value is used as read. The trailing null fills the marker parameter.
                tmpTenantUser = localConstructor.newInstance(localId, localFirstname, localLastname, localUsername, localNotificationEmail, localPassword, localisActive, localTenant, localNotificationMSISDN, localSubscriptions, localEnforcePwdChange, localStatus, localRefreshToken, localCustomerId, mask0, null)
            }
        }
        // The value is non-null here because both branches assign it, and any failure above leaves
        // by an exception.
        return tmpTenantUser!!
    }

    override fun toJson(writer: JsonWriter, value_: TenantUser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All fourteen names are written in a fixed order, and null values go through the writer's
        // null handling, so whether their names appear depends on its serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)

        writer.name("firstname")
        nullableStringAdapter.toJson(writer, value_.firstname)

        writer.name("lastname")
        nullableStringAdapter.toJson(writer, value_.lastname)

        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)

        writer.name("notificationEmail")
        nullableStringAdapter.toJson(writer, value_.notificationEmail)

        writer.name("password")
        nullableStringAdapter.toJson(writer, value_.password)

        writer.name("isActive")
        booleanAdapter.toJson(writer, value_.isActive)

        writer.name("tenant")
        nullableTenantAdapter.toJson(writer, value_.tenant)

        writer.name("notificationMSISDN")
        nullableStringAdapter.toJson(writer, value_.notificationMSISDN)

        writer.name("subscriptions")
        listOfAnyAdapter.toJson(writer, value_.subscriptions)

        writer.name("enforcePwdChange")
        nullableBooleanAdapter.toJson(writer, value_.enforcePwdChange)

        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)

        writer.name("refreshToken")
        nullableStringAdapter.toJson(writer, value_.refreshToken)

        writer.name("customerId")
        stringAdapter.toJson(writer, value_.customerId)
        writer.endObject()
    }

}
