/*
 * Epoxy model for one search result row. Bind wraps the holder view in a binding, aims the
 * direction view at the item, and wires tap and long press to the listener. It also fills the name
 * and, only when feature properties exist, the teaser lines and icon. Unbind clears the listeners,
 * lines and text so a recycled row shows nothing stale. The item and listener must be set before
 * bind runs.
 */
package app.search.epoxy

import android.view.View
import android.view.ViewParent
import at.upstream.salsa.features.search.SearchResultListener
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.MonitorUtil
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.ui.binding.DirectionItemBinding
import location.Coordinate
import location.LocationLine
import location.SearchItem
import app.ui.models.ItemViewHolder
import java.util.Locale

open class SearchResultModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * Reassigned on every bind; bindMap and unbind use the most recent one.
     */
    lateinit var binding: DirectionItemBinding
    lateinit var item: SearchItem
    var isSelected: Boolean = false
    lateinit var searchResultListener: SearchResultListener
    override fun getDefaultLayout(): Int = at.upstream.salsa.R.layout.j0

    override fun createNewHolder(parent: ViewParent) = ItemViewHolder()

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = DirectionItemBinding.bind(holder.itemView)
        bindMap()

        binding.root.run {
            // A tap reports selection; a long press reports onItemClicked and returns true to
            // consume the event.
            setOnClickListener {
                searchResultListener.onItemSelected(item)
            }
            setOnLongClickListener {
                searchResultListener.onItemClicked(item)
                true
            }
        }

        binding.secondText.text = item.name.orEmpty()
        // A null name leaves the description null while the visible text becomes empty.
        binding.secondText.contentDescription = item.name?.lowercase(Locale.getDefault())

        item.feature?.properties?.let { prop ->
            bindLines(prop.teaserLines)
            binding.icon.contentDescription = binding.root.context.getString(R.string.n)
            binding.icon.setImageResource(R.drawable.F)
        }
    }

    private fun bindLines(lines: List<LocationLine>?) {
        // Each line is bound at its own index in the flexbox; with null lines nothing is bound and
        // the count passed on is 0.
        lines?.forEachIndexed { index, line -> MonitorUtil.bindLine(line, binding.flexbox, index, true, true) }

        //make sure that no leftover line stays visible
        MonitorUtil.hideLinesAfter(binding.flexbox, lines?.size ?: 0)
        binding.firstText.text = ""
        binding.firstText.setGone()
        binding.flexbox.setVisible()
    }

    fun bindMap() {
        binding.divider.visibility = View.GONE
        binding.directionView.visibility = View.VISIBLE
        // Needs at least two coordinates: index 1 becomes the first Coordinate argument and index
        // 0 the second, and a missing feature gives a null target.
        val coordinate = item.feature?.coordinates?.let { coords -> Coordinate(coords[1], coords[0]) }
        binding.directionView.setTarget(coordinate, item.name.orEmpty())
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)

        binding.root.run {
            setOnClickListener(null)
            setOnLongClickListener(null)
        }

        binding.flexbox.removeAllViews()
        binding.flexbox.setGone()
        binding.secondText.text = ""
        binding.firstText.text = ""
        binding.firstText.setGone()
    }
}
