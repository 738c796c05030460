/*
 * Base Epoxy model tied to ServiceItemViewHolder that adds no behavior.
 */
package app.lines.models

import com.airbnb.epoxy.EpoxyModelWithHolder
import app.viewholder.ServiceItemViewHolder

abstract class BaseEpoxyModel : EpoxyModelWithHolder<ServiceItemViewHolder>()
