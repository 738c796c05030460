/*
 * A Moshi adapter that converts a `ProductOption` to and from a JSON object with seven fixed keys.
 * `options` maps each key to a `selectName` index, and `fromJson` uses that index to pick the
 * field to fill. It reads `price` and `vat` through the shared double adapter and the other five
 * keys through the shared string adapter. Objects that lack any of the keys are built through a
 * reflective defaults constructor, cached in `constructorRef`.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductOptionJsonAdapter(moshi: Moshi) : JsonAdapter<ProductOption>() {
    /**
     * The order of these names fixes the indices 0–6 that `fromJson` switches on and the mask bit
     * that each property clears, so a reordering must be mirrored in both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "price",
        "vat",
        "productReference",
        "offerOptionId",
        "optionType",
        "choice",
        "name"
    )

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "price")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "productReference")

    @Volatile
    private var constructorRef: Constructor<ProductOption>? = null

    override fun fromJson(reader: JsonReader): ProductOption {
        var price: Double = 0.0
        var vat: Double = 0.0
        var productReference: String? = null
        var offerOptionId: String? = null
        var optionType: String? = null
        var choice: String? = null
        var name: String? = null
        // Each bit is cleared once its property has been read; bits still set make the constructor use defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped. A key present with a JSON null throws instead
            // of falling back to a default.
            when (reader.selectName(options)) {
                0 -> {
                    price = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    vat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vat", "vat", reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    productReference =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productReference", "productReference", reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    offerOptionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerOptionId", "offerOptionId", reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    optionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionType", "optionType", reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    choice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("choice", "choice", reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 0x40.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -128 means all seven low bits are cleared, so every key was present and the plain
        // constructor can be called with casts. For example, if only "choice" is missing, bit 0x20
        // stays set and the mask is -96, which takes the reflective path.
        if (mask0 == -128) {
            return ProductOption(
                price = price,
                vat = vat,
                productReference = productReference as String,
                offerOptionId = offerOptionId as String,
                optionType = optionType as String,
                choice = choice as String,
                name = name as String
            )
        }
        // The parameter list must match the constructor of `ProductOption` that takes a trailing
        // int mask and a marker, or the lookup throws.
        val localConstructor: Constructor<ProductOption> = this.constructorRef
            ?: ProductOption::class.java.getDeclaredConstructor(
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask tells the constructor which parameters to replace with their defaults; the
        // trailing null fills the marker slot.
        return localConstructor.newInstance(
            price,
            vat,
            productReference,
            offerOptionId,
            optionType,
            choice,
            name,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProductOption?) {
        // Null objects are rejected here; nullable use needs a `nullSafe()` wrapper.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // All seven keys are always written, in the same order as `options`.
        writer.beginObject()
        writer.name("price")
        doubleAdapter.toJson(writer, value_.price)
        writer.name("vat")
        doubleAdapter.toJson(writer, value_.vat)
        writer.name("productReference")
        stringAdapter.toJson(writer, value_.productReference)
        writer.name("offerOptionId")
        stringAdapter.toJson(writer, value_.offerOptionId)
        writer.name("optionType")
        stringAdapter.toJson(writer, value_.optionType)
        writer.name("choice")
        stringAdapter.toJson(writer, value_.choice)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"ProductOption"})"
    }
}
