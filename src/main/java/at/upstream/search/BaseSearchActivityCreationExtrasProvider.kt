/*
 * Supplies CreationExtras lazily: the given function's result when a function is present,
 * otherwise the activity's default view-model creation extras.
 */
package at.upstream.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class BaseSearchActivityCreationExtrasProvider(private val function: Function0<CreationExtras>?, private val activity: ComponentActivity) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return function?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
