/*
 * An RxJava predicate that passes only the one tab it was constructed with.
 */
package at.upstream.citymobil.feature.route

import io.reactivex.rxjava3.functions.Predicate

class RouteTabFilter(private val tab: RouteViewModel.RouteTab) :
    Predicate<RouteViewModel.RouteTab> {
    override fun test(t: RouteViewModel.RouteTab): Boolean {
        return tab == t
    }
}
