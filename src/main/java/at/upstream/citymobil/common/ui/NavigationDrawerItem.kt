/*
 * Builds a navigation drawer row from an inflated layout and exposes its title, icon, info lamp
 * text and divider visibility as properties backed by delegates over the individual views. When
 * the row is created from XML, the constructors that receive attributes copy the styled values
 * into those properties.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import at.upstream.citymobil.R
import app.binding.NavigationDrawerItemBinding
import delegate.ImageViewDelegate
import delegate.TextViewDelegate
import delegate.ViewVisibilityDelegate

class NavigationDrawerItem : FrameLayout {

    /**
     * Inflated and attached here, before any secondary constructor body runs, so the delegates
     * below already wrap live views when applyAttributes assigns the properties.
     */
    private val binding = NavigationDrawerItemBinding.inflate(LayoutInflater.from(context), this, true)
    private val titleDelegate = TextViewDelegate(binding.tvTitle)
    private val iconDelegate = ImageViewDelegate(binding.ivIcon)
    private val infoLampDelegate = TextViewDelegate(binding.tvInfoLamp)
    private val dividerVisibleDelegate = ViewVisibilityDelegate(binding.divider)

    var title: String? by titleDelegate
    var icon: Drawable? by iconDelegate
    var infoLamp: String? by infoLampDelegate
    var dividerVisible: Boolean by dividerVisibleDelegate

    /**
     * Construction from code skips applyAttributes, so the views keep whatever the layout defines.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NavigationDrawerItem)
        try {
            // Attribute indices within the styleable: 0 divider, 1 icon, 2 info lamp, 3 title
            icon = typedArray.getDrawable(1)
            title = typedArray.getString(3)
            infoLamp = typedArray.getString(2)
            // A missing divider attribute falls back to true, so the divider shows by default.
            dividerVisible = typedArray.getBoolean(0, true)
        } finally {
            typedArray.recycle()
        }
    }
}
