/*
 * Converts ResetPasswordResponse to and from a flat JSON object of seven optional fields. fromJson
 * matches each key against the options table, so the order of names there must match the when
 * branches, and every field stays null if its key is absent. Four nested adapters, shared by type,
 * serve the seven fields, and toJson writes the fields in one fixed order.
 */
package at.upstream.citymobil.api.model.user.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class ResetPasswordResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ResetPasswordResponse>() {

    /**
     * Index order here is the contract with the when branches in fromJson: birthdate is 0 and id
     * is 6, so inserting a name means renumbering the later branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("birthdate", "username", "notificationEmail", "active", "serviceUser", "enforcePwdChange", "id")

    /**
     * Dates are parsed in whatever format the Date adapter registered on the given Moshi uses.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java, emptySet(), "birthdate")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "username")

    /**
     * javaObjectType asks for java.lang.Boolean rather than the primitive, so the adapter can
     * yield null; the same instance serves active, serviceUser and enforcePwdChange.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "active")

    /**
     * Same boxed lookup for Long, so an absent or null id stays null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "id")

    override fun toString(): String = StringBuilder(43).apply {
        append("GeneratedJsonAdapter(").append("ResetPasswordResponse").append(')')
    }.toString()

    override fun fromJson(reader: JsonReader): ResetPasswordResponse {
        var birthdate: Date? = null
        var username: String? = null
        var notificationEmail: String? = null
        var active: Boolean? = null
        var serviceUser: Boolean? = null
        var enforcePwdChange: Boolean? = null
        var id: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key repeated in the input overwrites the earlier value, so the last one wins.
                0 -> birthdate = nullableDateAdapter.fromJson(reader)
                1 -> username = nullableStringAdapter.fromJson(reader)
                2 -> notificationEmail = nullableStringAdapter.fromJson(reader)
                3 -> active = nullableBooleanAdapter.fromJson(reader)
                4 -> serviceUser = nullableBooleanAdapter.fromJson(reader)
                5 -> enforcePwdChange = nullableBooleanAdapter.fromJson(reader)
                6 -> id = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    // An unrecognized key is skipped together with its value, so extra keys do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ResetPasswordResponse(
            birthdate = birthdate,
            username = username,
            notificationEmail = notificationEmail,
            active = active,
            serviceUser = serviceUser,
            enforcePwdChange = enforcePwdChange,
            id = id
        )
    }

    override fun toJson(writer: JsonWriter, value: ResetPasswordResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("birthdate")
        nullableDateAdapter.toJson(writer, value.birthdate)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value.username)
        writer.name("notificationEmail")
        nullableStringAdapter.toJson(writer, value.notificationEmail)
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value.active)
        writer.name("serviceUser")
        nullableBooleanAdapter.toJson(writer, value.serviceUser)
        writer.name("enforcePwdChange")
        nullableBooleanAdapter.toJson(writer, value.enforcePwdChange)
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
