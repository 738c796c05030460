/*
 * Epoxy model that shows a fixed layout resource and can handle clicks on its root view. The
 * holder keeps only the root view it gets in bindView, and bind sets or clears the click listener
 * on that view every time. Equality and hash add the layout id on top of Epoxy's base model
 * comparison.
 */
package at.upstream.core.common

import android.view.View
import android.view.ViewParent
import androidx.annotation.LayoutRes

open class LayoutModel(
    @LayoutRes private val layoutResId: Int,
    private val onClick: (() -> Unit)? = null,
) : com.airbnb.epoxy.EpoxyModelWithHolder<LayoutModel.LayoutModelHolder>() {

    override fun bind(holder: LayoutModelHolder) {
        super.bind(holder)
        // Views are reused, so a listener left by an earlier model is removed here.
        if (onClick == null) {
            holder.view.setOnClickListener(null)
            holder.view.isClickable = false
        } else {
            holder.view.setOnClickListener { onClick.invoke() }
        }
    }

    override fun createNewHolder(parent: ViewParent): LayoutModelHolder {
        return LayoutModelHolder()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as LayoutModel

        return layoutResId == other.layoutResId
    }

    override fun hashCode(): Int {
        return 31 * super.hashCode() + layoutResId
    }

    override fun getDefaultLayout() = layoutResId

    class LayoutModelHolder : com.airbnb.epoxy.EpoxyHolder() {

        lateinit var view: View

        override fun bindView(itemView: View) {
            view = itemView
        }
    }
}
