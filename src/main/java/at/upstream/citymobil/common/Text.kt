/*
 * Represents UI text that can be stored and passed around, including inside Parcelables, and is
 * only turned into a CharSequence once a Context is available. Empty and Raw get their Parcelable
 * code from the parcelize plugin. Res and Quantity hold a resource id plus format arguments and
 * write their own parcel code using the shared companion helpers. Each reading constructor must
 * consume the fields in exactly the order writeToParcel wrote them, with the arguments last.
 */
package at.upstream.citymobil.common

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

sealed class Text : Parcelable {

    abstract fun resolve(context: Context): CharSequence

    @Parcelize
    object Empty : Text() {

        override fun resolve(context: Context) = ""
    }

    @Parcelize
    data class Raw(val text: CharSequence?) : Text() {
        override fun resolve(context: Context): CharSequence {
            // A Raw holding null resolves to an empty string, the same as Empty.
            return text ?: ""
        }
    }

    /**
     * Formats a string resource with its arguments at resolve time.
     */
    class Res(
        @StringRes
        val resId: Int,
        vararg val arguments: Any?
    ) : Text() {

        /**
         * Reads resId first and then the arguments, mirroring the order used in writeToParcel.
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), *parcel.readArguments())

        override fun resolve(context: Context): CharSequence = context.getString(resId, *arguments)

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(resId)
            writeArguments(arguments, dest)
        }

        /**
         * Arrays compare by reference by default, so equals and hashCode compare the arguments by
         * content. Two Res with the same id and equal arguments are therefore equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Res

            if (resId != other.resId) return false
            if (!arguments.contentEquals(other.arguments)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = resId
            result = 31 * result + arguments.contentHashCode()
            return result
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Res> {
            override fun createFromParcel(parcel: Parcel): Res = Res(parcel)

            override fun newArray(size: Int): Array<Res?> = arrayOfNulls(size)
        }
    }

    /**
     * The quantity only chooses the plural form. A count that should appear in the text must also
     * be passed among the arguments.
     */
    class Quantity(
        val resId: Int,
        val quantity: Int,
        vararg val arguments: Any?
    ) : Text() {

        /**
         * Reads the fields in write order: resId, then quantity, then the argument block.
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), *parcel.readArguments())

        override fun resolve(context: Context): CharSequence =
            context.resources.getQuantityString(resId, quantity, *arguments)

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(resId)
            dest.writeInt(quantity)
            writeArguments(arguments, dest)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Quantity

            if (resId != other.resId) return false
            if (quantity != other.quantity) return false
            return arguments.contentEquals(other.arguments)
        }

        override fun hashCode(): Int {
            var result = resId
            result = 31 * result + quantity
            result = 31 * result + arguments.contentHashCode()
            return result
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<Quantity> {
            override fun createFromParcel(parcel: Parcel): Quantity = Quantity(parcel)

            override fun newArray(size: Int): Array<Quantity?> = arrayOfNulls(size)
        }
    }

    private companion object {

        // Arguments are stored as a count byte followed by each value.
        private fun writeArguments(arguments: Array<out Any?>, dest: Parcel) {
            // The count is stored as one signed byte, so it round-trips correctly only for up to
            // 127 arguments.
            dest.writeByte(arguments.size.toByte())
            // writeValue accepts only types that Parcel supports, and an argument of any other
            // type makes the write fail.
            arguments.forEach(dest::writeValue)
        }

        private fun Parcel.readArguments(): Array<Any?> {
            val argumentsCount = readByte().toInt()

            val arguments = arrayOfNulls<Any>(argumentsCount)
            repeat(argumentsCount) { index ->
                arguments[index] = readValue(Res::class.java.classLoader)
            }

            return arguments
        }
    }
}
