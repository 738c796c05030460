/*
 * Applies the given binder to one fixed layout for every emitted item, casting the item to
 * ResultWrapper; other types throw ClassCastException.
 */
package at.upstream.salsa.features.address

import com.google.android.material.textfield.TextInputLayout
import io.reactivex.rxjava3.functions.Consumer
import at.upstream.salsa.util.ResultWrapper

class ValidationBinder(
    private val binder: (TextInputLayout, ResultWrapper<*>) -> Unit,
    private val layout: TextInputLayout
) : Consumer<Any> {
    override fun accept(result: Any) = binder(layout, result as ResultWrapper<*>)
}
