/*
 * Orders items by their Feature externalId, read as an integer. Each argument is cast to Feature,
 * so any other type throws ClassCastException.
 */
package at.upstream.citymobil.feature.tickets.buy

import at.upstream.citymobil.api.model.location.Feature
import java.util.Comparator

class ExternalIdComparator<T> : Comparator<T> {

    override fun compare(lhs: T, rhs: T): Int {
        val lhsProperties = (lhs as Feature).properties
        val lhsFeatureID = lhsProperties
            ?.externalId
            ?.toIntOrNull()
        val rhsProperties = (rhs as Feature).properties
        val rhsFeatureID = rhsProperties
            ?.externalId
            ?.toIntOrNull()
        // Missing or non-numeric ids become null, which compareValues sorts first: "x", then "7",
        // then "12".
        return compareValues(lhsFeatureID, rhsFeatureID)
    }
}
