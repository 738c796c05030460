/*
 * Epoxy model for one route filter option row. Bind shows the option's label and the bound checked
 * flag. A click passes the option and the box's state to onCheckedChange. The model never updates
 * checked itself.
 */
package app.routefilter

import android.view.View
import app.binding.MobilitySwitchBinding
import app.viewholder.ServiceItemViewHolder
import at.upstream.core.common.ViewUtils
import at.upstream.route.RouteFilterOption
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class RouteFilterOptionModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {
    lateinit var routeFilterOption: RouteFilterOption

    var checked: Boolean = true

    lateinit var onCheckedChange: (sender: RouteFilterOption, isChecked: Boolean) -> Unit

    var dividerVisible: Boolean = true

    lateinit var binding: MobilitySwitchBinding

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)

        binding = MobilitySwitchBinding.bind(holder.itemView)

        binding.cbMobility.text = routeFilterOption.label()
        binding.cbMobility.isChecked = checked
        binding.cbMobility.setOnClickListener(::onRouteFilterClick)
        ViewUtils.setVisible(binding.divider, dividerVisible)
    }

    private fun onRouteFilterClick(view: View) {
        // Reads isChecked at click time, so the value sent is the box's current state and not the
        // bound checked field.
        onCheckedChange(routeFilterOption, binding.cbMobility.isChecked)
    }
}
