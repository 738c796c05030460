package at.upstream.core.common

import androidx.compose.runtime.internal.StabilityInferred

/**
 * An empty object: it has no members and holds no state.
 */
@StabilityInferred(parameters = 1)
object CurrencyUtil {}
