/*
 * Epoxy holder that keeps the view handed to bindView.
 */
package app.viewholder

import android.view.View

import com.airbnb.epoxy.EpoxyHolder

class ServiceItemViewHolder : EpoxyHolder() {

    /**
     * Reading this before bindView runs throws.
     */
    lateinit var itemView: View

    override fun bindView(itemView: View) {
        this.itemView = itemView
    }

}
