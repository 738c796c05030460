/*
 * A zero-argument supplier that returns the activity's viewModelStore, reading it on every
 * invocation rather than at construction.
 */
package at.upstream.citymobil.feature.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelStoreSupplier3(
    val activity: ComponentActivity
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {

    public override fun invoke(): ViewModelStore = this.activity.viewModelStore
}
