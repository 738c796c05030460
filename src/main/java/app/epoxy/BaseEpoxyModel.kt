package app.epoxy

import androidx.compose.runtime.internal.StabilityInferred

import app.viewholder.ServiceItemViewHolder

import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * Shared base so that subclasses bind to ServiceItemViewHolder.
 */
@StabilityInferred(parameters = 1)
abstract class BaseEpoxyModel : EpoxyModelWithHolder<ServiceItemViewHolder>()
