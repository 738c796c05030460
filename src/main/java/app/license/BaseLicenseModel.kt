package app.license

import app.viewholder.ServiceItemViewHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * Abstract with no members; it only fixes the holder type for license models.
 */
abstract class BaseLicenseModel : EpoxyModelWithHolder<ServiceItemViewHolder>()
