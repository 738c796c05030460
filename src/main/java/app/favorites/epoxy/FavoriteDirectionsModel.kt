/*
 * An Epoxy model that shows one transit line with up to two direction checkboxes and reports
 * checkbox clicks to favoriteListener. bind makes a view binding from the holder's view and passes
 * item to bindDirections, which draws the line, marks each checkbox checked when its direction's
 * uuid is in favoriteIds, and sets the click listeners. unbind removes those listeners. Because
 * item and favoriteListener are lateinit, they must be set before bind.
 */
package app.favorites.epoxy

import android.view.View
import android.widget.CheckBox
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.feature.favorites.FavoriteActionListener
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.core.common.hide
import at.upstream.core.common.show
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.binding.TowardsFavoriteBinding
import app.viewholder.ServiceItemViewHolder

abstract class FavoriteDirectionsModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    /**
     * Reassigned on every bind; unbind uses it, so unbind must only follow a bind.
     */
    private lateinit var binding: TowardsFavoriteBinding
    var favoriteIds: List<String> = emptyList()
    lateinit var item: List<FavoriteDirectionModel>
    lateinit var favoriteListener: FavoriteActionListener

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = TowardsFavoriteBinding.bind(holder.itemView)
        bindDirections(item)
    }

    // Splits the destination into its parts and joins them lower-cased and capitalized.
    fun formatTowards(towards: String?): String {
        // Null or blank input becomes a single empty part, so the result is "". Each part is
        // lower-cased, then its first character is upper-cased, and the parts are appended with no
        // separator added here; for example, a part "SCHOTTENTOR" becomes "Schottentor".
        return buildString {
            (towards?.takeIf { it.isNotBlank() }
                ?.let { MonitorUtil.splitTowards(it) } ?: listOf(""))
                .map(String::lowercase)
                .map(String::capitalize)
                .forEach { append(it) }
        }
    }

    fun bindCheckBox(
        detail: FavoriteDirectionModel,
        checkBox: CheckBox,
        isFavorite: Boolean
    ) {
        val towards = formatTowards(detail.towards)
        checkBox.text = towards
        // The accessibility text is the line title followed by the localized direction label,
        // formatted with the same towards text shown on the checkbox.
        checkBox.contentDescription = detail.line.title + " " + checkBox.context.getString(R.string.accessibility_label_departure_direction, towards)
        checkBox.isChecked = isFavorite
    }

    override fun unbind(holder: ServiceItemViewHolder) {
        super.unbind(holder)
        // This drops the listeners set in bindDirections, which capture this model's direction
        // list and listener, so a recycled view keeps no callbacks into this model.
        binding.cbTowards1.setOnClickListener(null)
        binding.cbTowards2.setOnClickListener(null)
    }

    fun bindDirections(activeFavoriteDirections: List<FavoriteDirectionModel>?) {
        // For a null or empty list, the method returns after this line, setting no line, checkbox
        // text or listeners.
        binding.root.visibility = View.VISIBLE
        if (activeFavoriteDirections.isNullOrEmpty()) return

        // Only the first direction's line is drawn.
        binding.lineView.bindLine(activeFavoriteDirections[0].line)
        // With exactly one direction, the divider and second checkbox are hidden; with two or
        // more, both are shown.
        if (activeFavoriteDirections.size == 1) {
            binding.favoriteDivider.root.hide()
            binding.cbTowards2.hide()
        } else {
            binding.favoriteDivider.root.show()
            binding.cbTowards2.show()
        }
        activeFavoriteDirections.forEachIndexed { index, direction ->
            val isFavorite = direction.uuid in favoriteIds
            // Index 0 binds to the first checkbox and every later index binds to cbTowards2, so
            // with three directions the third overwrites the second.
            if (index == 0) {
                bindCheckBox(direction, binding.cbTowards1, isFavorite)
            } else {
                bindCheckBox(direction, binding.cbTowards2, isFavorite)
            }
        }

        binding.cbTowards1.setOnClickListener {
            favoriteListener.onFavoriteClicked(activeFavoriteDirections[0].uuid)
        }
        // The last element matches what the loop above leaves on cbTowards2. With a single
        // direction, this box is hidden and would report the same uuid as the first.
        binding.cbTowards2.setOnClickListener {
            favoriteListener.onFavoriteClicked(activeFavoriteDirections.last().uuid)
        }
    }

}
