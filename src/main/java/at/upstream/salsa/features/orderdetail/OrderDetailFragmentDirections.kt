package at.upstream.salsa.features.orderdetail

import androidx.compose.runtime.internal.StabilityInferred

/**
 * This destination declares no navigation actions, so the companion object is empty.
 */
@StabilityInferred(parameters = 1)
class OrderDetailFragmentDirections private constructor() {
    companion object
}
