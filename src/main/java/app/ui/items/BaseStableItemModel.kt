package app.ui.items

import androidx.compose.runtime.internal.StabilityInferred
import app.viewholder.ServiceItemViewHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * Shared base for item models bound to a ServiceItemViewHolder.
 */
@StabilityInferred(parameters = 1)
abstract class BaseStableItemModel() : EpoxyModelWithHolder<ServiceItemViewHolder>()
