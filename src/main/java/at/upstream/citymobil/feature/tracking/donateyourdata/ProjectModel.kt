package at.upstream.citymobil.feature.tracking.donateyourdata

import android.view.View
import androidx.core.content.ContextCompat
import app.binding.CheckableCardBinding
import app.viewholder.ServiceItemViewHolder
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.item_donate_your_data_project)
abstract class ProjectModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    @EpoxyAttribute
    lateinit var project: ProjectDialog.Project

    @EpoxyAttribute
    lateinit var onClickListener: View.OnClickListener

    @EpoxyAttribute
    var selected: Boolean = false

    /**
     * Only assigned in bind, so reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CheckableCardBinding

    /**
     * Binds one project card's icon, title, subtitle, click listener and selected look from
     * attributes set through the controller's generated builder. The view binding is recreated
     * from the recycled item view on every bind.
     */
    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = CheckableCardBinding.bind(holder.itemView)
        binding.root.setOnClickListener(onClickListener)
        binding.imageView.setImageResource(project.iconRes)
        binding.header.text = project.title
        binding.subheader.text = project.subtitle

        // Both branches set the foreground and the check icon, so a recycled view that was last
        // shown as selected is fully reset.
        if (selected) {
            binding.cardView.foreground = ContextCompat.getDrawable(binding.root.context, R.drawable.bg_cardview_selected)
            binding.checkIcon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_checkmark_in_circle_accent))
        } else {
            binding.cardView.foreground = null
            binding.checkIcon.setImageDrawable(ContextCompat.getDrawable(binding.root.context, R.drawable.ic_radio_thick_off_white))
        }
    }

}
