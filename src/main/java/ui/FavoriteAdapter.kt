package ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FavoriteIconBinding

/**
 * Grid of the favourite icons of [favorites] (key -> drawable and accessibility hint), in key
 * order. [selected] is the position of the chosen icon; a tap selects another one.
 */
class FavoriteAdapter(favorites: Map<Int, Pair<Int, Int>>) :
    RecyclerView.Adapter<FavoriteAdapter.IconHolder>() {

    private val entries = favorites.entries.sortedBy { it.key }

    var selected: Int? = null

    /** The key of the selected icon; 0 when none is selected. */
    val selectedIcon: Int
        get() = selected?.let { entries.getOrNull(it)?.key } ?: 0

    class IconHolder(val binding: FavoriteIconBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconHolder =
        IconHolder(FavoriteIconBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = entries.size

    override fun onBindViewHolder(holder: IconHolder, position: Int) {
        val (drawableRes, hintRes) = entries[position].value
        holder.binding.icon.setImageResource(drawableRes)
        holder.binding.icon.contentDescription = holder.itemView.context.getString(hintRes)
        holder.binding.icon.isSelected = position == selected
        holder.itemView.setOnClickListener {
            val previous = selected
            selected = holder.bindingAdapterPosition
            previous?.let { notifyItemChanged(it) }
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }
}
