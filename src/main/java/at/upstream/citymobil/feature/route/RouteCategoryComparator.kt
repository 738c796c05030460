/*
 * Compares route category types by their enum declaration order. ORDER is one shared instance.
 */
package at.upstream.citymobil.feature.route

import at.upstream.citymobil.feature.route.list.RouteCategoryItem

class RouteCategoryComparator : Comparator<RouteCategoryItem.RouteCategoryType> {
    override fun compare(first: RouteCategoryItem.RouteCategoryType, second: RouteCategoryItem.RouteCategoryType): Int {
        // The result is negative when first is declared earlier. For example, ordinals 0 and 2
        // give -2.
        return first.ordinal - second.ordinal
    }

    companion object {
        val ORDER: Comparator<RouteCategoryItem.RouteCategoryType> = RouteCategoryComparator()
    }
}
