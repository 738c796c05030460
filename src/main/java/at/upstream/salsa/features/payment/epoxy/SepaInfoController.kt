package at.upstream.salsa.features.payment.epoxy

import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.features.paymentmethods.epoxy.IbanModel
import com.airbnb.epoxy.EpoxyController
import listeners.PaymentOptionListener

/**
 * Controller that builds the IBAN model of the current user.
 *
 * @property listener the payment option listener for the rendered models.
 */
class SepaInfoController(val listener: PaymentOptionListener) : EpoxyController() {
    /**
     * The user whose IBAN is displayed
     */
    private lateinit var user: ApiUser

    /**
     * Builds the IBAN model if the user has an IBAN.
     */
    override fun buildModels() {
        // A user without an IBAN gets no models, so the list stays empty. buildModels must not run
        // before setUser.
        user.iban?.let {
            IbanModel()
                .id(it)
                .accountOwner(user.fullName)
                .ibanDigits(it)
                .listener(listener)
                .addTo(this)
        }
    }

    /**
     * Sets the user and rebuilds the models.
     */
    fun setUser(user: ApiUser) {
        // Assigned before the rebuild request so the build reads the new user.
        this.user = user
        requestModelBuild()
    }
}
