/*
 * Shows one transit line as a tinted badge holding either an icon or its title text, inflating a
 * compact or full layout. Every constructor ends in initViews, which picks the layout and caches
 * its image and text views. bind stores the line with its active and wordwrap flags and calls
 * updateView. updateView clears both views and colours the text and background through ColorUtil.
 * It then asks IconUtil for an icon and falls back to setTitle when none comes back.
 */
package at.upstream.salsa.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import androidx.core.content.ContextCompat
import app.ui.binding.IconTextBinding
import app.ui.binding.ImageTextItemBinding
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ColorUtil
import at.upstream.salsa.util.IconUtil
import location.LocationLine
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor

class LineView : FrameLayout {
    /**
     * Only the binding matching small is inflated by initViews; the other stays null.
     */
    private var binding: IconTextBinding? = null
    private var smallBinding: ImageTextItemBinding? = null

    var line: LocationLine? = null
    /**
     * Chooses the compact layout and is passed to IconUtil; only the two-argument constructor sets
     * it, and it must be set before initViews runs.
     */
    private var small: Boolean = false
    private var active = true
    private var wordwrap = false

    private lateinit var ivLine: ImageView
    private lateinit var tvLine: TextView

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int,
    ) : super(context, attrs, defStyle) {
        active = true
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        active = true
        initViews()
    }

    constructor(context: Context) : super(context) {
        active = true
        initViews()
    }

    constructor(context: Context, small: Boolean) : super(context) {
        this.small = small
        active = true
        wordwrap = false
        initViews()
    }

    private fun setTitle(title: String) {
        // With wordwrap on, titles of five characters or more are split into lines of roughly 4.5
        // characters each.
        if (wordwrap && title.length > 4.5) {
            // Example: length 10 gives ceil(10 / 4.5) = 3 lines of floor(10 / 3) = 3 chars, so
            // breaks go after characters 3 and 6 of the original title.
            val possibleLines = ceil(title.length / 4.5)
            val lineLength = floor(title.length / possibleLines).toInt()

            val newTitle = StringBuilder(title)
            for (i in 1 until possibleLines.toInt()) {
                // Each earlier insert shifted the text by one newline, so (i - 1) is added to keep
                // the breaks at multiples of lineLength in the original title.
                newTitle.insert(i * lineLength + (i - 1), "\n")
            }

            tvLine.text = newTitle.toString()
        } else {
            tvLine.text = title
            tvLine.contentDescription = context.getString(R.string.j, title.lowercase(Locale.getDefault()))
        }
    }

    fun initViews() {
        if (small) {
            smallBinding = ImageTextItemBinding.inflate(LayoutInflater.from(context), this)
        } else {
            binding = IconTextBinding.inflate(LayoutInflater.from(context), this)
        }

        // Takes whichever binding was inflated; checkNotNull throws if neither one provides the
        // view.
        ivLine = checkNotNull(binding?.iconView ?: smallBinding?.imageView)
        tvLine = checkNotNull(binding?.labelText ?: smallBinding?.textView)

        setBackgroundResource(at.upstream.salsa.R.drawable.b)
    }

    fun bind(
        line: LocationLine,
        active: Boolean = true,
        wordwrap: Boolean = false,
    ) {
        this.line = line
        this.active = active
        this.wordwrap = wordwrap
        updateView()
    }

    fun updateView() {
        // Old icon and text are cleared first so a reused view never keeps the previous line's
        // content; with a null line it stays blank.
        ivLine.setImageResource(0)
        tvLine.text = ""
        line?.let {
            tvLine.setTextColor(ContextCompat.getColor(context, ColorUtil.getLineTextColor(it, active)))
            val colorResource = ColorUtil.getLineColor(it, active)
            val bg = background
            // Only shape, gradient and plain colour backgrounds are tinted; any other background
            // keeps its own colour.
            if (bg is ShapeDrawable) {
                bg.paint.color = ContextCompat.getColor(context, colorResource)
            } else if (bg is GradientDrawable) {
                bg.setColor(ContextCompat.getColor(context, colorResource))
            } else if (bg is ColorDrawable) {
                bg.color = ContextCompat.getColor(context, colorResource)
            }

            val iconResource = IconUtil.getLineIcon(it, active, small)
            // The pair holds an image resource and an optional string resource for its
            // description. Without an image the title text is shown instead, and a null title is
            // shown as empty.
            if (iconResource?.first != null) {
                ivLine.setImageResource(iconResource.first!!)
                if (iconResource.second != null) {
                    ivLine.contentDescription = resources.getString(iconResource.second!!)
                }
            } else {
                setTitle(it.title ?: "")
            }
        }
    }
}
