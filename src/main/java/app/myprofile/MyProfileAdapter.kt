/*
 * Shows a fixed list of profile entries in a RecyclerView with a single view type: every row is
 * inflated from one layout and bound as a header whose label is the entry's name. Tapping a row
 * hands the entry's key to the fragment's handleMenuItem. The adapter passes its fragment to each
 * view holder it creates.
 */
package app.myprofile

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.HeaderBinding
import at.upstream.salsa.R
import at.upstream.salsa.features.myprofile.MyProfileFragment
import at.upstream.salsa.util.inflateLayout
import at.upstream.salsa.util.setContentDescriptionLowercase

class MyProfileAdapter(
    private val items: List<MyProfileItem>,
    private val fragment: MyProfileFragment
) : RecyclerView.Adapter<MyProfileAdapter.MyProfileViewHolder>() {

    class MyProfileViewHolder(
        itemView: View,
        private val fragment: MyProfileFragment
    ) : RecyclerView.ViewHolder(itemView) {

        private lateinit var binding: HeaderBinding

        fun bind(item: MyProfileItem) {
            // The binding and click listener are rebuilt on every bind, so a recycled row always
            // reports the key of the item it currently shows.
            binding = HeaderBinding.bind(itemView).apply {
                textView.text = item.name
                textView.setContentDescriptionLowercase(item.name)
                headerLayout.setOnClickListener {
                    fragment.handleMenuItem(item.key)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyProfileViewHolder {
        return MyProfileViewHolder(
            parent.inflateLayout(R.layout.x0),
            fragment
        )
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MyProfileViewHolder, position: Int) {
        // The position indexes items directly, and getItemCount keeps it within the list's bounds.
        holder.bind(items[position])
    }
}
