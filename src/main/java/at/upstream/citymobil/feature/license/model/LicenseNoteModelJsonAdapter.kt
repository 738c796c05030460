/*
 * Converts between JSON objects and LicenseNoteModel with Moshi. fromJson matches each key against
 * options, decodes its value with one of four delegate adapters and clears one bit in a mask. Once
 * the object ends, the mask decides how the model is built: by its plain constructor, or by the
 * Kotlin defaults constructor, which is found by reflection and cached in constructorRef. toJson
 * writes all ten properties back in the same key order.
 */
package at.upstream.citymobil.feature.license.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class LicenseNoteModelJsonAdapter(moshi: Moshi) : JsonAdapter<LicenseNoteModel>() {
    /**
     * Key order fixes the indices selectName returns, from "dependency" at 0 to "titleUrl" at 9,
     * and fromJson's branches and mask bits follow that numbering.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dependency", "description", "developers",
            "licenses", "project", "url", "version", "year", "displayCopyrightSymbol", "titleUrl")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "dependency")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "developers")

    private val nullableListOfLicenseAdapter: JsonAdapter<List<License>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, License::class.java), emptySet(), "licenses")

    /**
     * Decodes to a non-null Boolean, so a null result is rejected in fromJson rather than stored.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "displayCopyrightSymbol")

    /**
     * Filled by the first fromJson call that lacks some key; two threads arriving together may
     * each look the constructor up, and either result is kept.
     */
    @Volatile
    private var constructorRef: Constructor<LicenseNoteModel>? = null

    /**
     * Capacity 38 is the exact length of "GeneratedJsonAdapter(LicenseNoteModel)": 21 + 16 + 1
     * characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("LicenseNoteModel").append(')')
    }

    override fun fromJson(reader: JsonReader): LicenseNoteModel {
        // Starts with every bit set; reading the key at option index n clears bit n, so set bits
        // among the low ten mark properties the JSON did not supply.
        var mask0 = -1

        reader.beginObject()

        var dependency: String? = null
        var description: String? = null
        var developers: List<String>? = null
        var licenses: List<License>? = null
        var project: String? = null
        var url: String? = null
        var version: String? = null
        var year: String? = null
        // When the key is absent its bit stays set, and the defaults constructor uses the model's
        // own default instead of this false.
        var displayCopyrightSymbol: Boolean? = false
        var titleUrl: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    dependency = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    developers = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                3 -> {
                    licenses = nullableListOfLicenseAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7L.toInt()
                }
                4 -> {
                    project = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffefL.toInt()
                }
                5 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdfL.toInt()
                }
                6 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbfL.toInt()
                }
                7 -> {
                    year = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7fL.toInt()
                }
                // Unlike the other properties, a null here is reported through Util.unexpectedNull
                // with the reader's path instead of being kept.
                8 -> {
                    displayCopyrightSymbol = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("displayCopyrightSymbol", "displayCopyrightSymbol", reader)

                    mask0 = mask0 and 0xfffffeffL.toInt()
                }
                9 -> {
                    titleUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdffL.toInt()
                }
            }
        }
        reader.endObject()
        // All ten keys present clear bits 0 to 9, leaving 0xfffffc00. With only "dependency" and
        // "year" present, bits 0 and 7 clear, mask0 is 0xffffff7e, and the reflective path runs.
        if (mask0 == 0xfffffc00L.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LicenseNoteModel(
                    dependency = dependency,
                    description = description,
                    developers = developers,
                    licenses = licenses,
                    project = project,
                    url = url,
                    version = version,
                    year = year,
                    displayCopyrightSymbol = displayCopyrightSymbol!!,
                    titleUrl = titleUrl
            )
        } else {
            // The parameter list mirrors the Kotlin defaults constructor: the ten property types,
            // then an Int mask and the marker type, so it must match the model's declaration
            // exactly.
            val constructorRef: Constructor<LicenseNoteModel> = this.constructorRef ?: LicenseNoteModel::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, List::class.java, List::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, String::class.java, Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Each bit still set in mask0 makes the constructor use that property's default; the
            // trailing null fills the marker parameter.
            return constructorRef.newInstance(
                    dependency,
                    description,
                    developers,
                    licenses,
                    project,
                    url,
                    version,
                    year,
                    displayCopyrightSymbol,
                    titleUrl,
                    mask0,
                    null
            )
        }
    }

    /**
     * A null model is rejected rather than written as JSON null; callers needing that wrap the
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: LicenseNoteModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every name is written even for null values; with Moshi's JsonWriter, a null value's name
        // is dropped unless serializeNulls is on.
        writer.beginObject()
        writer.name("dependency")
        nullableStringAdapter.toJson(writer, value_.dependency)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("developers")
        nullableListOfStringAdapter.toJson(writer, value_.developers)
        writer.name("licenses")
        nullableListOfLicenseAdapter.toJson(writer, value_.licenses)
        writer.name("project")
        nullableStringAdapter.toJson(writer, value_.project)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("version")
        nullableStringAdapter.toJson(writer, value_.version)
        writer.name("year")
        nullableStringAdapter.toJson(writer, value_.year)
        writer.name("displayCopyrightSymbol")
        booleanAdapter.toJson(writer, value_.displayCopyrightSymbol)
        writer.name("titleUrl")
        nullableStringAdapter.toJson(writer, value_.titleUrl)
        writer.endObject()
    }
}
