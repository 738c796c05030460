/*
 * Supplies CreationExtras on demand, falling back to the activity's default view-model creation
 * extras when no other source gives a value.
 */
package at.upstream.citymobil.feature.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class CreationExtrasSupplier(
    val function: Function0<CreationExtras?>?,
    val activity: ComponentActivity
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {

    /**
     * A null function and a function that returns null both fall back to
     * defaultViewModelCreationExtras.
     */
    public override fun invoke(): CreationExtras =
        this.function?.invoke() ?: this.activity.defaultViewModelCreationExtras
}
