/*
 * Casts the wrapped function's result to a ViewModelStoreOwner and throws for anything else,
 * including null.
 */
package at.upstream.salsa.features.paymentmethods

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(private val function: () -> Any?):() -> ViewModelStoreOwner {
    override fun invoke() = function() as ViewModelStoreOwner
}
