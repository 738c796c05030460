/*
 * A zero-argument supplier that reads the activity's defaultViewModelProviderFactory on every
 * invocation rather than once when it is constructed.
 */
package at.upstream.citymobil.feature.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelFactorySupplier2(
    val activity: ComponentActivity
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {

    public override fun invoke(): ViewModelProvider.Factory = this.activity.defaultViewModelProviderFactory
}
