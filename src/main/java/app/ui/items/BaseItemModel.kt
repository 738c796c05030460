/*
 * Abstract Epoxy model base whose views are held by ServiceItemViewHolder.
 */
package app.ui.items

import app.viewholder.ServiceItemViewHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class BaseItemModel : EpoxyModelWithHolder<ServiceItemViewHolder>()
