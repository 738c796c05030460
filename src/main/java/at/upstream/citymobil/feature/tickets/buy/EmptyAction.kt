/*
 * A shared zero-argument function that does nothing and returns Unit.
 */
package at.upstream.citymobil.feature.tickets.buy

object EmptyAction : Function0<Unit> {

    override fun invoke() = Unit
}
