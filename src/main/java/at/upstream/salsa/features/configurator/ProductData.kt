/*
 * Holds the configurator state for a single order product: UI flags, tariff data and a passenger
 * validator. Its text fields are kept synced back into the order's passenger. The validator is
 * filled from the order first; subscriptions then push each field change into the passenger.
 */
package at.upstream.salsa.features.configurator

import at.upstream.salsa.api.services.entities.configurator.ApiDiscount
import at.upstream.salsa.api.services.entities.configurator.ApiPassengerFields
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import org.threeten.bp.LocalDate

class ProductData(
    var order: ApiOrderProduct,
    var expanded: Boolean = false,
    val passengerValidator: PassengerValidator,
    val invalidPassengerFields: InvalidPassengerFields = InvalidPassengerFields(),
    var lastChanged: Long = 0L,
    var tariffErrorShown: Boolean = false,
    var birthDate: LocalDate? = null,
    var hasError: Boolean = false,
    var ticketType: ApiProduct.EvnoBexType = ApiProduct.EvnoBexType.PHYSICAL,
    var discount: ApiDiscount? = null
) {

    companion object {
        /**
         * A single shared instance whose properties are mutable, so changes to it are seen by
         * every user of DEFAULT.
         */
        val DEFAULT = ProductData(
            order = ApiOrderProduct(),
            passengerValidator = PassengerValidator(
                requiredFields = ApiPassengerFields(),
            )
        )
    }

    /**
     * Owns the subscriptions made in init and is disposed only when this object is finalized.
     */
    val disposables = CompositeDisposable()

    init {
        // Must run before the subscriptions: each validationStream replays its current value on
        // subscribe, so the filled values are written straight back.
        passengerValidator.fillFromPassenger(
            order.passenger
        )
        // Copy validated field values back onto the order's passenger
        passengerValidator.fieldsById["firstname"]?.validationStream?.let {
            // Every emission writes its value back, whether valid or not, and a non-String value
            // becomes null. Because order is read when the value arrives, an order replaced later
            // still receives the writes, while an order without a passenger gets nothing.
            disposables += it.subscribe {
                order.passenger?.firstname = it.value as? String
            }
        }
        passengerValidator.fieldsById["lastname"]?.validationStream?.let {
            disposables += it.subscribe {
                order.passenger?.lastname = it.value as? String
            }
        }
        passengerValidator.fieldsById["city"]?.validationStream?.let {
            disposables += it.subscribe {
                order.passenger?.city = it.value as? String
            }
        }
        passengerValidator.fieldsById["postal"]?.validationStream?.let {
            disposables += it.subscribe {
                order.passenger?.zip = it.value as? String
            }
        }
    }

    protected fun finalize() {
        disposables.dispose()
    }
}
