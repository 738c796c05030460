package at.upstream.core.common

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

/**
 * Immutable value object that represents a localized textual displayed in a View.
 *
 * Contains the value itself as a [CharSequence]. However the
 * returned text might vary depending on the context availability and arguments given.
 * For example to log a text String might be resolved from a resource id, or to display it in
 * a View the value might depend on the up to date state or locale
 * option provided by the [android.content.Context].
 *
 * @see TextView
 * @see Context
 *
 */
sealed class Text : Parcelable {
    /**
     * Resolve a text representation using a valid Context
     *
     * @param context valid Context
     * @return text resolved as a CharSequence
     */
    abstract fun resolve(context: Context): CharSequence

    /**
     * Text representation with a string resolved by the given resource.
     * Also supports parametrized resource values.
     *
     * @param resId text resource
     * @param arguments arguments applied to parametrized strings
     */
    class Res(
        @StringRes
        val resId: Int,
        vararg val arguments: Any?
    ) : Text() {
        /**
         * Must read in the order writeToParcel writes: resId first, then the argument count and
         * values.
         */
        @SuppressLint("ResourceType")
        constructor(parcel: Parcel) : this(
            parcel.run {
                readInt()
            },
            *readArguments(parcel)
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(resId)
            writeArguments(arguments, dest)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun resolve(context: Context): CharSequence {
            // Arguments are spread as format arguments. For example, a resource "%1$s items" with
            // arguments ("3") resolves to "3 items".
            return context.getString(resId, *arguments)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != Res::class.java) return false

            other as Res

            if (resId != other.resId) return false
            // Arrays are compared by content, because each vararg call builds a fresh array.
            // Nested arrays among the arguments still compare by reference.
            if (!arguments.contentEquals(other.arguments)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = resId
            result = 31 * result + arguments.contentHashCode()
            return result
        }

        companion object CREATOR : Parcelable.Creator<Res> {
            override fun createFromParcel(parcel: Parcel): Res {
                return Res(parcel)
            }

            override fun newArray(size: Int): Array<Res?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Text representation with a string resolved by the given resource.
     * Supports parametrized strings based on an int value.
     *
     * @param resId text resource
     * @param quantity strings based on quantity
     * @param arguments arguments applied to parametrized strings
     */
    class Quantity(
        val resId: Int,
        val quantity: Int,
        vararg val arguments: Any?
    ) : Text() {
        @SuppressLint("ResourceType")
        constructor(parcel: Parcel) : this(
            parcel.run {
                readInt()
            },
            parcel.run {
                readInt()
            },
            *readArguments(parcel)
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(resId)
            dest.writeInt(quantity)
            writeArguments(arguments, dest)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun resolve(context: Context): CharSequence {
            // quantity only selects the plural form. It appears in the text only if it is also
            // passed among the arguments.
            return context.resources.getQuantityString(resId, quantity, *arguments)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != Quantity::class.java) return false

            other as Quantity

            if (resId != other.resId) return false
            if (quantity != other.quantity) return false
            if (!arguments.contentEquals(other.arguments)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = resId
            result = 31 * result + quantity
            result = 31 * result + arguments.contentHashCode()
            return result
        }

        companion object CREATOR : Parcelable.Creator<Quantity> {
            override fun createFromParcel(parcel: Parcel): Quantity {
                return Quantity(parcel)
            }

            override fun newArray(size: Int): Array<Quantity?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        // Helper methods to write/read arguments of [Text]s from [Parcel]
        private fun writeArguments(arguments: Array<*>, dest: Parcel) {
            // The count is stored in a single byte and read back the same way, so at most 127
            // arguments round-trip.
            dest.writeByte(arguments.size.toByte())
            arguments.forEach {
                // writeValue accepts only types Parcel knows, such as strings, numbers and
                // Parcelables. Any other argument type throws while writing.
                dest.writeValue(it)
            }
        }

        private fun readArguments(parcel: Parcel): Array<Any?> {
            val arguments = arrayOfNulls<Any>(parcel.readByte().toInt())
            for (i in arguments.indices) {
                // Res's class loader is used for both Res and Quantity when loading Parcelable
                // arguments.
                arguments[i] = parcel.readValue(Res::class.java.classLoader)
            }

            return arguments
        }
    }

    /**
     * Text representation that does not have any value.
     */
    object Empty : Text() {
        /**
         * Resolves to an empty string and never reads context.
         */
        override fun resolve(context: Context): CharSequence = ""

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Placeholder value; the singleton carries no state
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Empty> = object : Parcelable.Creator<Empty> {
            override fun createFromParcel(parcel: Parcel): Empty {
                // Consumes the placeholder int from writeToParcel so later reads from the same
                // parcel stay aligned.
                parcel.readInt()
                return Empty
            }

            override fun newArray(size: Int): Array<Empty?> {
                return arrayOfNulls(size)
            }
        }
    }
}
