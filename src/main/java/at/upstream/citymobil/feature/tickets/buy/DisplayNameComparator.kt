/*
 * Orders StringItemReference items by displayName using the supplied Collator, so the order
 * follows that collator's locale rules.
 */
package at.upstream.citymobil.feature.tickets.buy

import java.text.Collator
import java.util.Comparator

class DisplayNameComparator(private val collator: Collator) : Comparator<StringItemReference> {

    override fun compare(lhs: StringItemReference, rhs: StringItemReference): Int {
        val lhsName = lhs.displayName
        val rhsName = rhs.displayName
        return collator.compare(lhsName, rhsName)
    }
}
