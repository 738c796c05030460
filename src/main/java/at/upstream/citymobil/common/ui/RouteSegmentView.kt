/*
 * Displays one route segment as a text label with an icon, letting callers set the title, text
 * color, icon and the icon's accessibility description through properties that write straight into
 * the inflated views.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import at.wienerlinien.wienmobillab.R
import app.binding.RouteSegmentBinding
import delegate.ImageViewDelegate
import delegate.TextViewDelegate
import kotlin.properties.Delegates

class RouteSegmentView : FrameLayout {

    private val binding = RouteSegmentBinding.inflate(LayoutInflater.from(context), this)
    private val titleDelegate = TextViewDelegate(binding.text)

    var title: String? by titleDelegate

    /**
     * The observer fires only on assignment, so until this is set the text keeps its layout color;
     * assigning null restores white.
     */
    var titleColor by Delegates.observable<Int?>(null) { _, _, new ->
        binding.text.setTextColor(new ?: ContextCompat.getColor(context, R.color.white))
    }

    var icon: Drawable? by ImageViewDelegate(binding.icon)
    /**
     * Assigning null clears the description to an empty string.
     */
    var iconContentDescription: String? by Delegates.observable<String?>(null) { _, _, new ->
        binding.icon.contentDescription = new ?: ""
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
