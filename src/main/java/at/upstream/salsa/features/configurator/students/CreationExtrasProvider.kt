/*
 * Supplies CreationExtras for a view model lookup: first the given function's result, then the
 * owner's default extras, and otherwise CreationExtras.Empty.
 */
package at.upstream.salsa.features.configurator.students

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
  private val function: (() -> CreationExtras)?,
  private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {

  /**
   * The owner lazy is read only when function is null, and an owner without a default factory
   * yields the empty extras.
   */
  override fun invoke(): CreationExtras = function?.invoke()
    ?: ((ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
    ?: CreationExtras.Empty)
}
