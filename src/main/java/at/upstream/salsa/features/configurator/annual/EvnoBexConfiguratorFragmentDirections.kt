/*
 * Builds the navigation action that leads from the EvnoBex configurator fragment back to itself,
 * with no arguments.
 */
package at.upstream.salsa.features.configurator.annual

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import at.upstream.salsa.R

/**
 * The private constructor leaves the companion's factory as the only entry point.
 */
class EvnoBexConfiguratorFragmentDirections private constructor() {
  public companion object {
    public fun navigateEvnoBexConfiguratorFragmentToSelf(): NavDirections =
        ActionOnlyNavDirections(R.id.action_evnoBexConfiguratorFragment_self)
  }
}
