/*
 * Rx predicate that passes a feature resource only when it loaded successfully and its location
 * group id is one of ConfigParams.specialGroupIds.
 */
package at.upstream.citymobil.feature.favorites

import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.config.ConfigParams
import at.upstream.core.common.Resource
import io.reactivex.rxjava3.functions.Predicate

object LocationGroupFilter : Predicate<Resource<Feature>> {
    fun isInFavoriteGroup(it: Resource<Feature>): Boolean {
        return it.isSuccess() && it.data?.properties?.locationGroupId in ConfigParams.specialGroupIds
    }

    override fun test(t: Resource<Feature>): Boolean {
        return isInFavoriteGroup(t)
    }
}
