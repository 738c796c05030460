/*
 * Abstract Epoxy model base over ServiceItemViewHolder, adding no members.
 */
package app.ui.items

import app.viewholder.ServiceItemViewHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class BaseStableItemModel() : EpoxyModelWithHolder<ServiceItemViewHolder>()
