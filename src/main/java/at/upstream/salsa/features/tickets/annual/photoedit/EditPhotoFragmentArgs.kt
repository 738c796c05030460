/*
 * Carries one required ApiTicket as a navigation argument, stored under the key "ticket". At
 * runtime it checks whether ApiTicket is Parcelable or Serializable and picks the matching Bundle
 * call. Reading the argument throws IllegalArgumentException when the key is missing or holds
 * null.
 */
package at.upstream.salsa.features.tickets.annual.photoedit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import java.io.Serializable

data class EditPhotoFragmentArgs(
    val ticket: ApiTicket,
) : NavArgs {
    fun toBundle(): Bundle =
        Bundle().apply {
            // Parcelable is checked first, so a type that implements both interfaces is stored as
            // Parcelable.
            if (Parcelable::class.java.isAssignableFrom(ApiTicket::class.java)) {
                putParcelable("ticket", this@EditPhotoFragmentArgs.ticket as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ApiTicket::class.java)) {
                putSerializable("ticket", this@EditPhotoFragmentArgs.ticket as Serializable)
            } else {
                throw UnsupportedOperationException(ApiTicket::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditPhotoFragmentArgs =
            bundle.run {
                // Lets the bundle resolve ApiTicket with the app's class loader when it unparcels
                // the value.
                setClassLoader(EditPhotoFragmentArgs::class.java.classLoader)
                val __ticket: ApiTicket?
                if (containsKey("ticket")) {
                    if (Parcelable::class.java.isAssignableFrom(ApiTicket::class.java) ||
                        Serializable::class.java.isAssignableFrom(ApiTicket::class.java)
                    ) {
                        // The untyped get returns the value whichever way it was stored.
                        __ticket = get("ticket") as ApiTicket?
                    } else {
                        throw UnsupportedOperationException(ApiTicket::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    if (__ticket == null) {
                        throw IllegalArgumentException("Argument \"ticket\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw IllegalArgumentException("Required argument \"ticket\" is missing and does not have an android:defaultValue")
                }
                EditPhotoFragmentArgs(__ticket)
            }
    }
}
