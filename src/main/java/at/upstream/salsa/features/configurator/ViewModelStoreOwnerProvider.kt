/*
 * Turns the wrapped function's result into a ViewModelStoreOwner by cast; any other result makes
 * the cast throw.
 */
package at.upstream.salsa.features.configurator

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider(private val function: Function0<Any?>) :
    Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return function.invoke() as ViewModelStoreOwner
    }
}
