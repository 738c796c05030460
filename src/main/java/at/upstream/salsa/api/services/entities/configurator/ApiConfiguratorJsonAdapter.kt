/*
 * Converts ApiConfigurator to and from JSON objects with nineteen fixed keys, sharing one adapter
 * among all fields of the same kind. fromJson reads keys in any order into local variables, clears
 * one bit of mask0 per key it sees, and ignores unknown keys. When all nineteen arrive, it calls
 * the primary constructor directly. Otherwise it passes the mask to Kotlin's default-argument
 * constructor, found once by reflection and cached, so declared defaults cover missing keys.
 * toJson writes every key, in the same order as the options list.
 */
package at.upstream.salsa.api.services.entities.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class ApiConfiguratorJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiConfigurator>() {
    /**
     * Position i here is both the value selectName returns and the mask0 bit cleared for that key,
     * and that bit must line up with constructor parameter i; adding or reordering names means
     * updating the when branches, mask constants and constructor argument lists to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "shortDescription", "teaser", "type", "startStationRequired", "requiredPassengerFields", "products", "isCartSkipable", "footer", "mainResidenceViennaProductId"
        , "directionsRequired", "singleDirectionProductId", "allDirectionsProductId", "deliveryAddressRequired", "expressCheckout", "image", "header")
    /**
     * Reused for all eleven String fields, not only id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Decodes the type key into ApiConfigurator.ConfiguratorType; a JSON null there throws in
     * fromJson.
     */
    private val typeAdapter: JsonAdapter<ApiConfigurator.ConfiguratorType> = moshi.adapter(ApiConfigurator.ConfiguratorType::class.java, emptySet(), "type")

    /**
     * Primitive boolean adapter reused for all five flags; a JSON null for any of them is rejected
     * in fromJson.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "startStationRequired")

    /**
     * Used only for requiredPassengerFields, the one key whose null value fromJson accepts.
     */
    private val passengerFieldsAdapter: JsonAdapter<ApiPassengerFields> = moshi.adapter(ApiPassengerFields::class.java, emptySet(), "requiredPassengerFields")
    /**
     * Built from the parameterized List<ApiProduct> type so Moshi supplies a list adapter that
     * decodes each element as ApiProduct.
     */
    private val productsAdapter: JsonAdapter<List<ApiProduct>> = moshi.adapter(Types.newParameterizedType(List::class.java, ApiProduct::class.java), emptySet(), "products")


    /**
     * Caches the reflective constructor lookup; volatile so other threads see it once it is
     * stored, and two threads racing here just look up the same constructor twice.
     */
    @Volatile
    private var constructorRef: Constructor<ApiConfigurator>? = null


    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ApiConfigurator {
        // Non-flag fields start as null and flags as false; these are only placeholders, replaced
        // by declared defaults wherever their mask bit is still set.
        var id: String? = null
        var name: String? = null
        var description: String? = null
        var shortDescription: String? = null
        var teaser: String? = null
        var type: ApiConfigurator.ConfiguratorType? = null
        var startStationRequired = false
        var requiredPassengerFields: ApiPassengerFields? = null
        var products: List<ApiProduct>? = null
        var isCartSkipable = false
        var footer: String? = null
        var mainResidenceViennaProductId: String? = null
        var directionsRequired = false
        var singleDirectionProductId: String? = null
        var allDirectionsProductId: String? = null
        var deliveryAddressRequired = false
        var expressCheckout = false
        var image: String? = null
        var header: String? = null
        // Starts with all 32 bits set; bits 0 to 18 are cleared as keys 0 to 18 are read, and bits
        // 19 and up always stay set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched key's index in options, or -1 for any other name.
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        // A JSON null for a required key fails at once with a JsonDataException
                        // naming the property, the key and the reader position.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = stringAdapter.fromJson(reader)
                    if (description == null) {
                        throw Util.unexpectedNull("description", "description", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    shortDescription = stringAdapter.fromJson(reader)
                    if (shortDescription == null) {
                        throw Util.unexpectedNull("shortDescription", "shortDescription", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    teaser = stringAdapter.fromJson(reader)
                    if (teaser == null) {
                        throw Util.unexpectedNull("teaser", "teaser", reader)
                    }
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // Elvis form of the same null check: a JSON null flag throws instead of
                    // becoming false.
                    startStationRequired = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("startStationRequired",
                            "startStationRequired", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    // Has no null check: a JSON null is stored as null, and the key still counts
                    // as present in mask0.
                    requiredPassengerFields = passengerFieldsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    products = productsAdapter.fromJson(reader)
                    if (products == null) {
                        throw Util.unexpectedNull("products", "products", reader)
                    }
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    isCartSkipable = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isCartSkipable",
                            "isCartSkipable", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    footer = stringAdapter.fromJson(reader)
                    if (footer == null) {
                        throw Util.unexpectedNull("footer", "footer", reader)
                    }
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    mainResidenceViennaProductId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mainResidenceViennaProductId",
                            "mainResidenceViennaProductId",
                            reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    directionsRequired = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("directionsRequired",
                            "directionsRequired",
                            reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    singleDirectionProductId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("singleDirectionProductId",
                            "singleDirectionProductId", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    allDirectionsProductId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("allDirectionsProductId",
                            "allDirectionsProductId", reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    deliveryAddressRequired = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deliveryAddressRequired",
                            "deliveryAddressRequired", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    expressCheckout = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("expressCheckout",
                            "expressCheckout", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    image = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("icon", "image", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    header = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("headerImage", "header", reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped; unknown keys never touch mask0.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader sits after this object for any enclosing
        // adapter.
        reader.endObject()
        // Every property was read, so no defaults are needed
        if (mask0 == 0xfff80000.toInt()) {
            // The casts cannot fail, since each branch threw on null before clearing its bit.
            // Example: omitting only header leaves bit 18 set, so mask0 is 0xfffc0000 and the
            // reflective path below runs instead.
            return ApiConfigurator(
                id as String,
                name as String,
                description as String,
                shortDescription as String,
                teaser as String,
                type as ApiConfigurator.ConfiguratorType,
                startStationRequired,
                requiredPassengerFields,
                products as List<ApiProduct>,
                isCartSkipable,
                footer as String,
                mainResidenceViennaProductId as String,
                directionsRequired,
                singleDirectionProductId as String,
                allDirectionsProductId as String,
                deliveryAddressRequired,
                expressCheckout,
                image as String,
                header as String
            )
        }
        // Looks up the default-argument constructor: the nineteen property types, then an int for
        // the mask and the marker type. Each flag is given as a primitive boolean to match the
        // declared parameters. One int mask covers up to 32 parameters, enough for nineteen. The
        // first successful lookup is kept in constructorRef.
        val localConstructor: Constructor<ApiConfigurator> = this.constructorRef ?: ApiConfigurator::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                ApiConfigurator.ConfiguratorType::class.java,
                Boolean::class.javaPrimitiveType,
                ApiPassengerFields::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

        // Example: a body with only id and name clears bits 0 and 1, so mask0 is 0xfffffffc. Those
        // two values are used, and every other parameter takes its declared default where one
        // exists. The final null fills the marker slot.
        return localConstructor.newInstance(
            id,
            name,
            description,
            shortDescription,
            teaser,
            type,
            startStationRequired,
            requiredPassengerFields,
            products,
            isCartSkipable,
            footer,
            mainResidenceViennaProductId,
            directionsRequired,
            singleDirectionProductId,
            allDirectionsProductId,
            deliveryAddressRequired,
            expressCheckout,
            image,
            header,
            mask0,
            null
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ApiConfigurator?) {
        // Nothing has been written before this check, so a null value leaves the writer untouched.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("shortDescription")
        stringAdapter.toJson(writer, value.shortDescription)
        writer.name("teaser")
        stringAdapter.toJson(writer, value.teaser)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("startStationRequired")
        booleanAdapter.toJson(writer, value.startStationRequired)
        writer.name("requiredPassengerFields")
        // Passed through as stored, including null, so its output depends on
        // passengerFieldsAdapter.
        passengerFieldsAdapter.toJson(writer, value.requiredPassengerFields)
        writer.name("products")
        productsAdapter.toJson(writer, value.products)
        writer.name("isCartSkipable")
        booleanAdapter.toJson(writer, value.isCartSkipable)
        writer.name("footer")
        stringAdapter.toJson(writer, value.footer)
        writer.name("mainResidenceViennaProductId")
        stringAdapter.toJson(writer, value.mainResidenceViennaProductId)
        writer.name("directionsRequired")
        booleanAdapter.toJson(writer, value.directionsRequired)
        writer.name("singleDirectionProductId")
        stringAdapter.toJson(writer, value.singleDirectionProductId)
        writer.name("allDirectionsProductId")
        stringAdapter.toJson(writer, value.allDirectionsProductId)
        writer.name("deliveryAddressRequired")
        booleanAdapter.toJson(writer, value.deliveryAddressRequired)
        writer.name("expressCheckout")
        booleanAdapter.toJson(writer, value.expressCheckout)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("header")
        stringAdapter.toJson(writer, value.header)
        writer.endObject()
    }

    override fun toString(): String {
        return ("GeneratedJsonAdapter(ApiConfigurator)")
    }
}
