package at.upstream.citymobil.feature.tickets.buy

import at.upstream.citymobil.api.model.journey.response.Offer
import at.upstream.util.Resource
import io.reactivex.rxjava3.functions.Predicate

/**
 * An Rx filter that passes an offer resource only when hasData() returns true.
 */
object SuccessPredicate : Predicate<Resource<Offer>> {

    override fun test(it: Resource<Offer>): Boolean = it.hasData()
}
