/*
 * Converts ApiEnrollmentVerificationResponse to and from JSON objects with Moshi. fromJson reads
 * the eleven known keys through shared type adapters and rejects nulls for the non-nullable ones.
 * It records in mask0 which of the six defaulted parameters, institute through errorMessage, were
 * present. It then calls either the plain constructor or a default-argument constructor found by
 * reflection and cached in cachedConstructor. toJson writes every property back under the same
 * names.
 */
package at.upstream.salsa.api.services.entities.education

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.LocalDate

class ApiEnrollmentVerificationResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiEnrollmentVerificationResponse>() {
  /**
   * The positions 0 to 10 here are the values selectName returns, and the when branches in
   * fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName",
      "birthdate", "postCode", "matriculationNumber", "institute", "semester",
      "mainResidenceIsInVienna", "isEnrolled", "errorCode", "errorMessage")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter(LocalDate::class.java,
      emptySet(), "birthdate")

  /**
   * Built for primitive boolean and shared by mainResidenceIsInVienna and isEnrolled, both of
   * which reject a JSON null in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "mainResidenceIsInVienna")

  /**
   * The boxed Int type lets errorCode be read and written as null.
   */
  private val errorCodeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "errorCode")

  /**
   * A nullable-typed String adapter for errorMessage, whose nulls are kept instead of failing the
   * way the required strings do.
   */
  private val errorMessageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorMessage")

  /**
   * Set on the first default-argument read and reused afterwards; volatile so the stored
   * constructor is seen across threads, and a race only repeats the same lookup.
   */
  @Volatile
  private var cachedConstructor: Constructor<ApiEnrollmentVerificationResponse>? = null

  /**
   * Reads one JSON object whose keys may arrive in any order; unknown keys are skipped.
   */
  override fun fromJson(reader: JsonReader): ApiEnrollmentVerificationResponse {
    var firstName: String? = null
    var lastName: String? = null
    var birthdate: LocalDate? = null
    var postCode: String? = null
    var matriculationNumber: String? = null
    var institute: String? = null
    var semester: String? = null
    // The starting false does not decide the result. If the key is absent, its bit stays set and
    // the constructor default is used; this value matters only once the key has been read.
    var mainResidenceIsInVienna: Boolean? = false
    var isEnrolled: Boolean? = false
    var errorCode: Int? = null
    var errorMessage: String? = null
    // Six bits, 0x20 through 0x400, track parameters 5 to 10 (institute to errorMessage), and a
    // set bit means the default applies.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null for a required key fails here with unexpectedNull. An absent key is
        // reported only after the loop, through missingProperty.
        0 -> {
          firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
              "firstName", reader)
        }
        1 -> {
          lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
              "lastName", reader)
        }
        2 -> {
          birthdate = localDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthdate",
              "birthdate", reader)
        }
        3 -> {
          postCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postCode",
              "postCode", reader)
        }
        4 -> {
          matriculationNumber = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("matriculationNumber", "matriculationNumber", reader)
        }
        5 -> {
          institute = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("institute", "institute", reader)
          // The value was supplied, so clear this property's default bit.
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          semester = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("semester", "semester", reader)
          // The value was supplied, so clear this property's default bit.
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          mainResidenceIsInVienna = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("mainResidenceIsInVienna", "mainResidenceIsInVienna",
                  reader)
          // The value was supplied, so clear this property's default bit.
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          isEnrolled = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isEnrolled", "isEnrolled", reader)
          // The value was supplied, so clear this property's default bit.
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          errorCode = errorCodeAdapter.fromJson(reader)
          // Null is allowed here; clear this property's default bit.
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          errorMessage = errorMessageAdapter.fromJson(reader)
          // Null is allowed here; clear this property's default bit.
          mask0 = mask0 and 0x400.inv()
        }
      }
    }
    reader.endObject()
    // Clearing all six bits takes 32+64+128+256+512+1024 = 2016 from -1, giving -2017. This branch
    // therefore runs only when every defaulted key was present, and the four casts rely on those
    // values having been read non-null.
    if (mask0 == -2017) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ApiEnrollmentVerificationResponse(
          firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
          lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
          birthdate = birthdate ?: throw Util.missingProperty("birthdate", "birthdate", reader),
          postCode = postCode ?: throw Util.missingProperty("postCode", "postCode", reader),
          matriculationNumber = matriculationNumber ?:
              throw Util.missingProperty("matriculationNumber", "matriculationNumber", reader),
          institute = institute as String,
          semester = semester as String,
          mainResidenceIsInVienna = mainResidenceIsInVienna as Boolean,
          isEnrolled = isEnrolled as Boolean,
          errorCode = errorCode,
          errorMessage = errorMessage
      )
    } else {
      // There are unset parameters with defaults, use the constructor with default arguments.
      @Suppress("DEPRECATION")
      val localConstructor = cachedConstructor ?:
          ApiEnrollmentVerificationResponse::class.java.getDeclaredConstructor(
              String::class.java, String::class.java, LocalDate::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, Int::class.javaObjectType, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { cachedConstructor = it }
      // Passes all eleven values, then mask0 and a null marker, to the synthetic constructor. For
      // example, JSON with the five required keys plus isEnrolled leaves mask0 at -1 & ~0x100 =
      // -257. institute, semester, mainResidenceIsInVienna, errorCode and errorMessage then take
      // "", "", false, null and null, while isEnrolled keeps the value that was read.
      return localConstructor.newInstance(
          firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
          lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
          birthdate ?: throw Util.missingProperty("birthdate", "birthdate", reader),
          postCode ?: throw Util.missingProperty("postCode", "postCode", reader),
          matriculationNumber ?:
              throw Util.missingProperty("matriculationNumber", "matriculationNumber", reader),
          institute,
          semester,
          mainResidenceIsInVienna,
          isEnrolled,
          errorCode,
          errorMessage,
          mask0,
          null
      )
    }
  }

  /**
   * Writes the eleven keys in the same order as options. Whether null errorCode or errorMessage
   * values appear in the output depends on the writer's null-serialization setting.
   */
  override fun toJson(writer: JsonWriter, value: ApiEnrollmentVerificationResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("birthdate")
    localDateAdapter.toJson(writer, value.birthdate)
    writer.name("postCode")
    stringAdapter.toJson(writer, value.postCode)
    writer.name("matriculationNumber")
    stringAdapter.toJson(writer, value.matriculationNumber)
    writer.name("institute")
    stringAdapter.toJson(writer, value.institute)
    writer.name("semester")
    stringAdapter.toJson(writer, value.semester)
    writer.name("mainResidenceIsInVienna")
    booleanAdapter.toJson(writer, value.mainResidenceIsInVienna)
    writer.name("isEnrolled")
    booleanAdapter.toJson(writer, value.isEnrolled)
    writer.name("errorCode")
    errorCodeAdapter.toJson(writer, value.errorCode)
    writer.name("errorMessage")
    errorMessageAdapter.toJson(writer, value.errorMessage)
    writer.endObject()
  }

  /**
   * The capacity 55 is the exact length of the result: 21 characters of prefix, 33 of class name
   * and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(55) {
    append("GeneratedJsonAdapter(").append("ApiEnrollmentVerificationResponse").append(')') }
}
