package at.upstream.salsa.features.ordersummary

import functional.ValueAction

object ErrorIgnorer : ValueAction<Throwable> {
    /**
     * Discards every error; nothing is logged or rethrown.
     */
    override fun accept(it: Throwable) {}
}
