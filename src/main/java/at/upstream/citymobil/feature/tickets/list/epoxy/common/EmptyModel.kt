/*
 * Shows an empty-state row with a message, an optional image, and a retry link that is visible
 * only when a retry callback is set.
 */
package at.upstream.citymobil.feature.tickets.list.epoxy.common

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import at.upstream.citymobil.feature.tickets.list.epoxy.TicketHistoryHolder
import at.upstream.core.common.setVisible
import at.upstream.citymobil.R
import at.upstream.citymobil.common.ui.UnderlineTextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@SuppressLint("NonConstantResourceId")
@EpoxyModelClass(layout = R.layout.view_epoxy_tickets_empty)
abstract class EmptyModel : EpoxyModelWithHolder<TicketHistoryHolder>() {

    @EpoxyAttribute
    var onRetry: (() -> Unit)? = null

    @EpoxyAttribute
    var emptyText: String = ""

    @EpoxyAttribute
    @DrawableRes
    var imageId: Int? = null

    override fun bind(holder: TicketHistoryHolder) {
        super.bind(holder)
        holder.containerView?.run {
            findViewById<TextView>(R.id.tvEmptyText)?.text = emptyText
            // When imageId is null, the image view keeps its layout default or a drawable left by
            // an earlier binding.
            if (imageId != null) {
                findViewById<ImageView>(R.id.vIcon)?.setImageResource(imageId!!)
            }
            findViewById<UnderlineTextView>(R.id.tvEmptyRetry)?.setVisible(onRetry != null)
            // The callback is read at click time, so a hidden link still gets a listener, but a
            // click does nothing while onRetry is null.
            findViewById<UnderlineTextView>(R.id.tvEmptyRetry)?.setOnClickListener { onRetry?.invoke() }
        }
    }
}
