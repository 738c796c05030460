/*
 * Shared abstract base for Epoxy models bound through ServiceItemViewHolder.
 */
package app.epoxy


import app.viewholder.ServiceItemViewHolder

import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class BaseEpoxyModel : EpoxyModelWithHolder<ServiceItemViewHolder>()
