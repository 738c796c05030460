/*
 * Converts ApiProduct to and from JSON objects with fourteen keys, handing each value to a
 * per-type Moshi adapter obtained once in the constructor. Reading takes the object's keys in any
 * order. It stores each decoded value in a local and clears that key's bit in a mask. After the
 * object closes, the mask decides whether the primary constructor is called directly or the
 * default-argument constructor is invoked by reflection. Writing emits the same fourteen keys in
 * declaration order. The reflective constructor is looked up on first need and kept in a volatile
 * field for later calls.
 */
package at.upstream.salsa.api.services.entities.configurator

import at.upstream.salsa.api.services.entities.common.ApiAgeLimit
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ApiProductJsonAdapter(moshi: Moshi) : JsonAdapter<ApiProduct>() {
    /**
     * Key order here fixes the index that selectName returns in fromJson and the bit each key
     * clears in mask0: index n clears bit 2^n. Reordering or inserting a name must move the
     * matching when branch and bit together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id",
            "title",
            "titleShort",
            "description",
            "delivery",
            "displayValidity",
            "deliveryAddressRequired",
            "checkEnrollment",
            "proofOfAge",
            "ageLimit",
            "recommendations",
            "pricingTexts",
            "discounts",
            "evnoBexType")

    /**
     * One String adapter serves id, title, titleShort and description; the trailing name is only
     * passed to the lookup and does not tie the adapter to that key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val deliveryAdapter: JsonAdapter<ApiProduct.DeliveryType> =
            moshi.adapter(ApiProduct.DeliveryType::class.java, emptySet(), "delivery")

    private val displayValidityAdapter: JsonAdapter<ApiValidityDuration> =
            moshi.adapter(ApiValidityDuration::class.java, emptySet(), "displayValidity")

    /**
     * Shared by the three flag properties; the primitive class is requested because the
     * constructor takes those parameters as primitive booleans.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi
            .adapter(Boolean::class.javaPrimitiveType, emptySet(), "deliveryAddressRequired")

    private val ageLimitAdapter: JsonAdapter<ApiAgeLimit> =
            moshi.adapter(ApiAgeLimit::class.java, emptySet(), "ageLimit")

    private val recommendationsAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(), "recommendations")

    private val pricingTextsAdapter: JsonAdapter<List<ApiPricingText>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    ApiPricingText::class.java),
                    emptySet(), "pricingTexts")

    private val discountsAdapter: JsonAdapter<List<ApiDiscount>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiDiscount::class.java),
                    emptySet(), "discounts")

    private val evnoBexTypeAdapter: JsonAdapter<ApiProduct.EvnoBexType> =
            moshi.adapter(ApiProduct.EvnoBexType::class.java, emptySet(), "evnoBexType")

    @Volatile
    private var constructorCache: Constructor<ApiProduct>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(ApiProduct)"
    }

    /**
     * If a key repeats, the later value replaces the earlier one. A non-flag key present with JSON
     * null stores null and still counts as present, so null is passed instead of the property's
     * default.
     */
    override fun fromJson(reader: JsonReader): ApiProduct {
        var id: String? = null
        var title: String? = null
        var titleShort: String? = null
        var description: String? = null
        var delivery: ApiProduct.DeliveryType? = null
        var displayValidity: ApiValidityDuration? = null
        // The flags start as false, not null, so the !! in the direct call and the primitive
        // boolean slots in the reflective call never receive null, whichever keys were present.
        var deliveryAddressRequired: Boolean? = false
        var checkEnrollment: Boolean? = false
        var proofOfAge: Boolean? = false
        var ageLimit: ApiAgeLimit? = null
        var recommendations: List<String>? = null
        var pricingTexts: List<ApiPricingText>? = null
        var discounts: List<ApiDiscount>? = null
        var evnoBexType: ApiProduct.EvnoBexType? = null
        // All 32 bits start set, and each decoded key clears its own bit (id is bit 0, evnoBexType
        // is bit 13). After the loop, a set bit among the low fourteen marks a key that never
        // appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    id = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    title = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    titleShort = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    description = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    delivery = this.deliveryAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    displayValidity = this.displayValidityAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    // A JSON null for any of the three flags fails the read with an error naming
                    // the property, since the constructor cannot take null for a primitive
                    // boolean.
                    deliveryAddressRequired = this.booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("deliveryAddressRequired",
                                    "deliveryAddressRequired", reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    checkEnrollment = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "checkEnrollment", "checkEnrollment", reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    proofOfAge = this.booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("proofOfAge",
                                    "proofOfAge", reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    ageLimit = this.ageLimitAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    recommendations = this.recommendationsAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    pricingTexts = this.pricingTextsAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    discounts = this.discountsAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    evnoBexType = this.evnoBexTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                -1 -> {
                    // An unknown key is skipped together with its whole value, including nested
                    // objects and arrays, so extra fields do not fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16384 is -1 with bits 0 to 13 cleared, which is the state after all fourteen keys were
        // read. An object with only id and title gives -1 & ~1 & ~2 = -4, so it takes the
        // reflective path.
        if (mask0 == -16384) {
            return ApiProduct(id, title, titleShort, description, delivery, displayValidity,
                    deliveryAddressRequired!!, checkEnrollment!!, proofOfAge!!, ageLimit, recommendations,
                    pricingTexts, discounts, evnoBexType)
        } else {
            // Kotlin's default-argument constructor takes the fourteen values followed by the mask
            // and a marker argument; bits still set in mask0 mark the parameters left to their
            // declared defaults.
            val localConstructor: Constructor<ApiProduct>? = this.constructorCache
            val localConstructorOrNew: Constructor<ApiProduct> = if (localConstructor == null) {
                val localConstructorNew = ApiProduct::class.java
                        .getDeclaredConstructor(
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                String::class.java,
                                ApiProduct.DeliveryType::class.java,
                                ApiValidityDuration::class.java,
                                Boolean::class.javaPrimitiveType,
                                Boolean::class.javaPrimitiveType,
                                Boolean::class.javaPrimitiveType,
                                ApiAgeLimit::class.java,
                                List::class.java,
                                List::class.java,
                                List::class.java,
                                ApiProduct.EvnoBexType::class.java,
                                Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorCache = localConstructorNew
                localConstructorNew
            } else {
                localConstructor
            }
            // Argument order must match the getDeclaredConstructor signature above, and the
            // trailing null fills the marker slot.
            val result: ApiProduct = localConstructorOrNew.newInstance(
                    id,
                    title,
                    titleShort,
                    description,
                    delivery,
                    displayValidity,
                    deliveryAddressRequired,
                    checkEnrollment,
                    proofOfAge,
                    ageLimit,
                    recommendations,
                    pricingTexts,
                    discounts,
                    evnoBexType,
                    mask0,
                    null)

            return result
        }
    }

    /**
     * Writes every property under its key, whatever keys the source JSON had. Whether null-valued
     * properties appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ApiProduct?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("titleShort")
        this.stringAdapter.toJson(writer, value_.titleShort)
        writer.name("description")
        this.stringAdapter.toJson(writer, value_.description)
        writer.name("delivery")
        this.deliveryAdapter.toJson(writer, value_.delivery)
        writer.name("displayValidity")
        this.displayValidityAdapter.toJson(writer, value_.displayValidity)
        writer.name("deliveryAddressRequired")
        this.booleanAdapter.toJson(writer, value_.deliveryAddressRequired)
        writer.name("checkEnrollment")
        this.booleanAdapter.toJson(writer, value_.checkEnrollment)
        writer.name("proofOfAge")
        this.booleanAdapter.toJson(writer, value_.proofOfAge)
        writer.name("ageLimit")
        this.ageLimitAdapter.toJson(writer, value_.ageLimit)
        writer.name("recommendations")
        this.recommendationsAdapter.toJson(writer, value_.recommendations)
        writer.name("pricingTexts")
        this.pricingTextsAdapter.toJson(writer, value_.pricingTexts)
        writer.name("discounts")
        this.discountsAdapter.toJson(writer, value_.discounts)
        writer.name("evnoBexType")
        this.evnoBexTypeAdapter.toJson(writer, value_.evnoBexType)
        writer.endObject()
    }
}
