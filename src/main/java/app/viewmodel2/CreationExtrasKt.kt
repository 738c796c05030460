/*
 * Store a callback under Hilt's CREATION_CALLBACK_KEY in CreationExtras, casting the factory
 * passed to it to VMF without a check.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory

fun <VMF> MutableCreationExtras.setCreationCallback(callback: (VMF) -> ViewModel): CreationExtras {
    @Suppress("UNCHECKED_CAST")
    this[HiltViewModelFactory.CREATION_CALLBACK_KEY] = { factory -> callback(factory as VMF) }
    return this
}

fun <VMF> CreationExtras.copyWithCreationCallback(callback: (VMF) -> ViewModel): CreationExtras {
    // Copies the extras first, so the receiver itself is left unchanged.
    return MutableCreationExtras(this).setCreationCallback(callback)
}
