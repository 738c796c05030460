/*
 * Epoxy row model that shows a text and runs a click callback, applied only when the holder's root
 * view is a TextView.
 */
package app.models

import android.widget.TextView
import app.viewholder.ServiceItemViewHolder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class ClickableTextModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {
    @EpoxyAttribute
    var text: String = ""

    /**
     * DoNotHash keeps the lambda out of Epoxy's change check, so a new callback alone doesn't
     * count as a model change.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onClick: () -> Unit = EmptyAction

    private object EmptyAction : () -> Unit {
        override fun invoke() = Unit
    }

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)

        val view = holder.itemView as? TextView
        view?.run {
            setText(this@ClickableTextModel.text)
            // The listener reads onClick when tapped, so it runs whichever callback is set then.
            setOnClickListener { onClick.invoke() }
        }
    }
}
