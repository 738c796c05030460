/*
 * Consumes any throwable and does nothing with it, so the error is dropped.
 */
package at.upstream.salsa.features.ordersummary

import io.reactivex.rxjava3.functions.Consumer

object ErrorIgnorer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {}
}
