/*
 * Draws one line as a coloured badge showing either an icon or the formatted title. The (context,
 * isSmall) constructor is the only path to the small layout, and small must be set before initView
 * because the layout getter reads it. bindLine stores the line, activity and wrap flag, then
 * updateViews recolours the background and fills in the image or the text.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.LineUtil
import at.wienerlinien.wienmobillab.R
import java.util.Locale

class LineView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, isSmall: Boolean) : super(context) {
        this.small = isSmall
        wordWrap = false
        initView()
    }

    var line: Line? = null
    private var active = true
    private var small = false
    private var wordWrap = false

    private val layout: Int
        get() = if (small) R.layout.view_line_small else R.layout.view_line

    fun initView() {
        View.inflate(context, layout, this)
        setBackgroundResource(R.drawable.bg_search_line)
    }

    fun bindLine(line: Line, isActive: Boolean = true, wordwrap: Boolean = false) {
        this.line = line
        // Grouped lines are always drawn active, whatever isActive says.
        this.active = isActive || line.isGroupedLine
        this.wordWrap = wordwrap
        updateViews()
    }

    fun updateViews() {
        val ivLine = findViewById<ImageView>(R.id.ivLine)
        val tvLine = findViewById<TextView>(R.id.tvLine)
        // Both views are cleared first so content from a previous binding does not linger; both
        // layouts must contain ivLine and tvLine or the !! throws.
        ivLine!!.setImageResource(0)
        tvLine!!.text = ""

        val currentLine = line
        if (currentLine != null) {
            val textColor = ColorUtil.colorForInactiveLine(currentLine, active)
            tvLine.setTextColor(ContextCompat.getColor(context, textColor.textColorRes))

            val lineColor = ColorUtil.colorForLine(currentLine, active)
            val bgColor = lineColor.colorRes

            // The background is recoloured in place, so how depends on the drawable type; any
            // other type keeps its colour.
            val backgroundDrawable = background
            if (backgroundDrawable is ShapeDrawable) {
                backgroundDrawable.paint.color = ContextCompat.getColor(context, bgColor)
            } else if (backgroundDrawable is GradientDrawable) {
                backgroundDrawable.setColor(ContextCompat.getColor(context, bgColor))
            } else if (backgroundDrawable is ColorDrawable) {
                backgroundDrawable.color = ContextCompat.getColor(context, bgColor)
            }

            // Grouped lines request the same icon size as the small layout. With an icon the text
            // stays empty; otherwise the title is shown and read out through the line
            // accessibility label with the title lowercased.
            val iconAndTextRes = IconUtil.findLineIconBySize(currentLine, active, (small || currentLine.isGroupedLine))
            if (iconAndTextRes != null) {
                ivLine.setImageResource(iconAndTextRes.iconRes)
                ivLine.contentDescription = resources.getString(iconAndTextRes.labelRes)
            } else {
                tvLine.text = LineUtil.formatTitle(wordWrap, currentLine.title ?: "")
                tvLine.contentDescription = currentLine.title?.let {
                    context.getString(R.string.accessibility_label_line, it.lowercase(Locale.getDefault()))
                }
            }
        }
    }
}
