/*
 * Finds order products that occur more than once for the same passenger, product id and validFrom.
 * Each passenger is first cut down to the fields marked required, so differences in other fields
 * don't keep entries apart.
 */
package at.upstream.salsa.features.configurator

import at.upstream.salsa.api.services.entities.configurator.ApiPassengerFields
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.user.ApiPassenger
import org.threeten.bp.OffsetDateTime

internal fun List<ProductData>.findDuplicateOrderProducts(requiredPassengerFields: ApiPassengerFields): List<ApiOrderProduct> {
    val productsWithPassengers =
        this.map { responseItem ->
            val oldPassengerRef = responseItem.order.passenger
            // A missing passenger yields an all-null ApiPassenger, so such entries can still group
            // together.
            Pair(
                ApiPassenger(
                    firstname = oldPassengerRef?.firstname.takeIf { requiredPassengerFields.firstname },
                    lastname = oldPassengerRef?.lastname.takeIf { requiredPassengerFields.lastname },
                    birthdate = oldPassengerRef?.birthdate.takeIf { requiredPassengerFields.birthdate },
                    zip = oldPassengerRef?.zip.takeIf { requiredPassengerFields.zip },
                    city = oldPassengerRef?.city.takeIf { requiredPassengerFields.city },
                    matriculationNumber = oldPassengerRef?.matriculationNumber.takeIf { requiredPassengerFields.matriculationNumber },
                ),
                responseItem,
            )
        }
    // Triple equality relies on ApiPassenger's equals; a null product id or validFrom counts as a
    // matching key value.
    val duplicates =
        productsWithPassengers
            .groupBy {
                Triple<ApiPassenger, String?, OffsetDateTime?>(
                    it.first,
                    it.second.order.product
                        ?.id,
                    it.second.order.validFrom,
                )
            }.filter { it.value.size > 1 }
            .values
    // Returns the first order of each group, e.g. three matching entries yield one order.
    return duplicates.map { it.first().second.order }
}
