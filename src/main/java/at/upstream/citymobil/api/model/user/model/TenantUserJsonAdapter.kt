/*
 * Reads and writes TenantUser objects as JSON objects with Moshi, keyed by the 18 names in
 * options. fromJson walks the object and maps each key through selectName to a branch. That branch
 * decodes the value with one of the cached per-type adapters and clears the key's bit in mask0.
 * All values and the mask then go to TenantUser's defaults constructor, which is looked up once
 * and kept in constructorRef. toJson writes the same 18 keys in the same order, and both
 * directions share adapters built once from the passed Moshi.
 */
package at.upstream.citymobil.api.model.user.model

import at.upstream.citymobil.api.model.user.model.cardtype.UserCard
import at.upstream.citymobil.api.model.user.model.vehicle.Vehicle
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class TenantUserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TenantUser>() {

    /**
     * Position in this list is the index selectName returns, the branch number in fromJson and the
     * bit cleared in mask0; for example "status" is index 14 and clears bit 14 via 0xFFFFBFFF, so
     * reordering names means changing all three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "firstname",
        "lastname",
        "username",
        "notificationEmail",
        "password",
        "isActive",
        "tenant",
        "notificationMSISDN",
        "vehicles",
        "tenantUserCards",
        "tenantUserPaymentOptions",
        "subscriptions",
        "enforcePwdChange",
        "status",
        "tenantTerms",
        "refreshToken",
        "customerId"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
    /**
     * Shared by every nullable string property; it and stringAdapter are built from the same type,
     * so the only difference for customerId is the null check that follows its read in fromJson.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "firstname")
    /**
     * Built from the primitive boolean class, unlike nullableBooleanAdapter, which uses the boxed
     * class so enforcePwdChange can hold null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isActive")
    private val nullableTenantAdapter: JsonAdapter<Tenant?> = moshi.adapter(Tenant::class.java, emptySet(), "tenant")
    private val listOfVehicleAdapter: JsonAdapter<List<Vehicle>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Vehicle::class.java), emptySet(), "vehicles")

    /**
     * Also decodes and encodes tenantUserPaymentOptions, whose elements are UserCard as well.
     */
    private val listOfUserCardAdapter: JsonAdapter<List<UserCard>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, UserCard::class.java), emptySet(), "tenantUserCards")
    private val listOfAnyAdapter: JsonAdapter<List<Any>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(), "subscriptions")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enforcePwdChange")
    private val nullableTenantTermsAdapter: JsonAdapter<TenantTerms?> =
        moshi.adapter(TenantTerms::class.java, emptySet(), "tenantTerms")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "customerId")

    /**
     * Lazily filled cache of the reflective constructor; volatile so a lookup stored by one thread
     * is visible to others, and two threads racing may both look it up, the later store replacing
     * the earlier.
     */
    @Volatile
    private var constructorRef: Constructor<TenantUser>? = null

    override fun toString(): String =
        StringBuilder(32).append("GeneratedJsonAdapter(").append("TenantUser").append(')').toString()

    override fun fromJson(reader: JsonReader): TenantUser {

        // These starting values reach the object only through the constructor's mask handling: a
        // key that never appears leaves its bit set, and the defaults constructor then uses the
        // property's default instead of the value passed here.
        var id: Long = 0L
        var firstname: String? = null
        var lastname: String? = null
        var username: String? = null
        var notificationEmail: String? = null
        var password: String? = null
        var isActive: Boolean = false
        var tenant: Tenant? = null
        var notificationMSISDN: String? = null
        var vehicles: List<Vehicle>? = null
        var tenantUserCards: List<UserCard>? = null
        var tenantUserPaymentOptions: List<UserCard>? = null
        var subscriptions: List<Any>? = null
        var enforcePwdChange: Boolean? = null
        var status: String? = null
        var tenantTerms: TenantTerms? = null
        var refreshToken: String? = null
        var customerId: String? = null

        // All 32 bits start set (-1); only bits 0 to 17 are ever cleared, one per recognised key.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            val name = reader.selectName(options)
            when (name) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for id, isActive, vehicles, tenantUserCards,
                    // tenantUserPaymentOptions, subscriptions or customerId ends parsing with an
                    // exception naming the property; a missing key is not an error here and just
                    // leaves its bit set.
                    id = longAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    // If a key repeats, the later value overwrites the earlier one; clearing an
                    // already-cleared bit changes nothing.
                    firstname = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    lastname = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    notificationEmail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    isActive =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isActive", "isActive", reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    tenant = nullableTenantAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    notificationMSISDN = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    vehicles = listOfVehicleAdapter.fromJson(reader)
                        ?: throw unexpectedNull("vehicles", "vehicles", reader)
                    mask0 = mask0 and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    tenantUserCards = listOfUserCardAdapter.fromJson(reader)
                        ?: throw unexpectedNull("tenantUserCards", "tenantUserCards", reader)
                    mask0 = mask0 and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    tenantUserPaymentOptions = listOfUserCardAdapter.fromJson(reader)
                        ?: throw unexpectedNull("tenantUserPaymentOptions", "tenantUserPaymentOptions", reader)
                    mask0 = mask0 and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    subscriptions =
                        listOfAnyAdapter.fromJson(reader) ?: throw unexpectedNull("subscriptions", "subscriptions", reader)
                    mask0 = mask0 and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    // A JSON null is kept here and still clears bit 13, so an explicit null
                    // reaches the object instead of the property's default.
                    enforcePwdChange = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    tenantTerms = nullableTenantTermsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    refreshToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    customerId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("customerId", "customerId", reader)
                    mask0 = mask0 and 0xFFFDFFFF.toInt()
                }
            }
        }

        // Finishes the object before construction, so a reader positioned mid-object never yields
        // a half-read TenantUser.
        reader.endObject()

        // The synthetic defaults constructor fills in every field whose bit is still set in mask0
        val localConstructor: Constructor<TenantUser>? = constructorRef
        // The parameter types are the 18 properties in options order, then the Int mask and the
        // marker class the defaults constructor ends with; newInstance must pass arguments in
        // exactly this order, with null in the marker slot. For {"id":5,"customerId":"c"}, mask0
        // ends as -1 with only bits 0 and 17 cleared, so every other property takes its default.
        return (localConstructor ?: TenantUser::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            Tenant::class.java,
            String::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            List::class.java,
            Boolean::class.javaObjectType,
            String::class.java,
            TenantTerms::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }).newInstance(
            id,
            firstname,
            lastname,
            username,
            notificationEmail,
            password,
            isActive,
            tenant,
            notificationMSISDN,
            vehicles,
            tenantUserCards,
            tenantUserPaymentOptions,
            subscriptions,
            enforcePwdChange,
            status,
            tenantTerms,
            refreshToken,
            customerId,
            mask0,
            null
        )
    }

    /**
     * Expects a non-null value; nullable use requires wrapping this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: TenantUser?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in options order, nulls included; whether a null name-value
        // pair appears depends on the writer's serializeNulls setting, and if nulls are dropped,
        // reading the output back leaves those bits set so those properties go through the default
        // path.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("firstname")
        nullableStringAdapter.toJson(writer, value.firstname)
        writer.name("lastname")
        nullableStringAdapter.toJson(writer, value.lastname)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value.username)
        writer.name("notificationEmail")
        nullableStringAdapter.toJson(writer, value.notificationEmail)
        writer.name("password")
        nullableStringAdapter.toJson(writer, value.password)
        writer.name("isActive")
        booleanAdapter.toJson(writer, value.isActive)
        writer.name("tenant")
        nullableTenantAdapter.toJson(writer, value.tenant)
        writer.name("notificationMSISDN")
        nullableStringAdapter.toJson(writer, value.notificationMSISDN)
        writer.name("vehicles")
        listOfVehicleAdapter.toJson(writer, value.vehicles)
        writer.name("tenantUserCards")
        listOfUserCardAdapter.toJson(writer, value.tenantUserCards)
        writer.name("tenantUserPaymentOptions")
        listOfUserCardAdapter.toJson(writer, value.tenantUserPaymentOptions)
        writer.name("subscriptions")
        listOfAnyAdapter.toJson(writer, value.subscriptions)
        writer.name("enforcePwdChange")
        nullableBooleanAdapter.toJson(writer, value.enforcePwdChange)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("tenantTerms")
        nullableTenantTermsAdapter.toJson(writer, value.tenantTerms)
        writer.name("refreshToken")
        nullableStringAdapter.toJson(writer, value.refreshToken)
        writer.name("customerId")
        stringAdapter.toJson(writer, value.customerId)
        writer.endObject()
    }
}
