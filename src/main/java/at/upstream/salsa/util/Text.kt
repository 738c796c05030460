/*
 * Describes UI text that becomes a CharSequence only when a Context is supplied, so a value can be
 * created without one and resolved later, including after travelling through a Parcel. Empty
 * resolves to an empty string, Res formats a string resource, and Quantity picks a plural form.
 * Res and Quantity write their resource id (and quantity) first, then their arguments through the
 * shared writeValues. They read them back in the same order through readValues.
 */
package at.upstream.salsa.util

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

sealed class Text : Parcelable {

    /**
     * Each call resolves against the Context passed in; nothing is cached between calls.
     */
    abstract fun resolve(context: Context): CharSequence

    /**
     * A single object whose parceling code is generated by Parcelize.
     */
    @Parcelize
    object Empty : Text() {

        override fun resolve(context: Context) = ""
    }

    /**
     * [Text] implementation that returns a [String] based on a [StringRes] resource
     *
     * @param resId resource to load
     * @param arguments varargs or array of [Any] to be inserted in the [String] resource at runtime
     */
    @Suppress("ArrayInDataClass")
    class Res(
        @StringRes val resId: Int,
        vararg val arguments: Any?,
    ) : Text() {

        /**
         * Reads resId first, then the argument count and values, which is the order writeToParcel
         * writes them.
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), *readValues(parcel))

        override fun describeContents(): Int = 0

        override fun resolve(context: Context): CharSequence = context.getString(resId, *arguments)

        /**
         * Arguments are compared element by element with contentEquals rather than by array
         * reference, so two separately built Res(id, 1, "a") are equal. The comparison is shallow:
         * nested arrays inside arguments are still compared by reference.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (javaClass != other?.javaClass) {
                return false
            }
            other as Res
            if (resId != other.resId) {
                return false
            }
            if (!arguments.contentEquals(other.arguments)) {
                return false
            }
            return true
        }

        /**
         * Mirrors equals: 31 * resId + the arguments' content hash, so equal values hash alike.
         */
        override fun hashCode(): Int {
            var result = resId
            result = 31 * result + arguments.contentHashCode()
            return result
        }

        /**
         * Parcel layout: int resId, then one byte with the argument count, then each argument
         * through writeValue.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(resId)
            writeValues(arguments, dest)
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
     * [Text] implementation that returns a [String] based on a plurals resource
     *
     * @param resId plurals resource to load
     * @param quantity quantity that selects the plural form
     * @param arguments varargs or array of [Any] to be inserted in the [String] resource at runtime
     * with quantity
     */
    @Suppress("ArrayInDataClass")
    class Quantity(
        val resId: Int,
        val quantity: Int,
        vararg val arguments: Any?,
    ) : Text() {

        /**
         * Reads resId, then quantity, then the arguments, matching writeToParcel.
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), *readValues(parcel))

        override fun describeContents(): Int = 0

        override fun resolve(context: Context): CharSequence {
            // quantity only selects the plural form. It appears in the text only if it is also
            // passed among the arguments.
            return context.resources.getQuantityString(resId, quantity, *arguments)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (javaClass != other?.javaClass) {
                return false
            }
            other as Quantity
            if (resId != other.resId) {
                return false
            }
            if (quantity != other.quantity) {
                return false
            }
            if (!arguments.contentEquals(other.arguments)) {
                return false
            }
            return true
        }

        /**
         * Folds resId, quantity and the arguments' content hash in the same order that equals
         * checks them.
         */
        override fun hashCode(): Int {
            var result = resId
            result = 31 * result + quantity
            result = 31 * result + arguments.contentHashCode()
            return result
        }

        /**
         * Same layout as Res, with the quantity int placed between the id and the arguments.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(resId)
            dest.writeInt(quantity)
            writeValues(arguments, dest)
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
        /**
         * Reads the count as a single byte, then that many values. Every value, in Quantity too,
         * is loaded with Res's class loader, which lets app-defined Parcelable or Serializable
         * arguments be found.
         */
        private fun readValues(parcel: Parcel): Array<out Any?> {
            val numValues = parcel.readByte()
            return Array(numValues.toInt()) {
                parcel.readValue(Res::class.java.classLoader)
            }
        }

        private fun writeValues(arguments: Array<out Any?>, dest: Parcel) {
            // The count goes first as one byte, which is the layout readValues expects. writeValue
            // accepts only types Parcel knows how to write, such as primitives, Strings,
            // Parcelables and Serializables; any other argument makes it throw.
            dest.writeByte(arguments.size.toByte())
            arguments.forEach { dest.writeValue(it) }
        }
    }
}
