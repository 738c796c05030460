/*
 * Shows one transit line as a checkable toggle inside an outlined frame. bindLine stores the line
 * and wrap flag, then updateDisplay chooses an icon or the title as the visible content and calls
 * applyLineStyle, which builds checked and unchecked drawables and text colours from the line's
 * colours; bindLine sets the checked state last. The toggle's layout background is cached in
 * baseBackground on the first styling pass, because later passes replace it with a
 * StateListDrawable.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.LineUtil
import at.upstream.core.common.ViewUtils
import at.wienerlinien.wienmobillab.R
import app.binding.LineStateViewBinding
import kotlin.math.ceil
import kotlin.math.floor

class LineSelectionView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context) : super(context) {
        wordWrap = false
        initView()
    }

    var line: Line? = null
    private var wordWrap = false
    /**
     * Must be captured before the first applyLineStyle call replaces the toggle background; after
     * that the background is a StateListDrawable and the GradientDrawable cast would fail.
     */
    private var baseBackground: GradientDrawable? = null

    private lateinit var binding: LineStateViewBinding

    /**
     * Rebuilds the styling on every selection change using the default arguments, so no icon layer
     * is added here.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        applyLineStyle()
    }

    /**
     * An empty string keeps the line title as toggle text but makes it transparent; a later
     * setTextColor call, such as applyLineStyle's colour list, makes it visible again.
     */
    private fun setText(line: String) {
        binding.tgLine.textOn = line
        binding.tgLine.textOff = line
        if (line == "") {
            // Hide the text while keeping the line title as toggle text
            binding.tgLine.setTextColor(ContextCompat.getColor(context, R.color.transparent))
            binding.tgLine.textOff = this.line?.title
            binding.tgLine.textOn = this.line?.title
        }
    }

    private fun setTitle(lineTitle: String) {
        if (!wordWrap || lineTitle.length <= 4.5) {
            setText(lineTitle)
        } else {
            // Insert line breaks to split the title into lines of equal length
            val second = ceil(lineTitle.length / 4.5)
            val moduloIndex = floor(lineTitle.length / second).toInt()
            val sb = java.lang.StringBuilder(lineTitle)
            for (i in 1 until second.toInt()) {
                sb.insert(i * moduloIndex + (i - 1), "\n")
            }
            val text = sb.toString()
            setText(text)
        }
    }

    fun initView() {
        binding = LineStateViewBinding.inflate(LayoutInflater.from(context), this)
        setBackgroundResource(R.drawable.bg_line_view_outline)
    }

    fun applyLineStyle(@DrawableRes lineIcon: Int? = null, contentDescription: String? = null) {
        val bgDrawable = (baseBackground ?: binding.tgLine.background as GradientDrawable).also { baseBackground = it }
        // A mutated copy, so the checked fill can differ from the unchecked white fill; the base
        // drawable must expose a constant state or this throws.
        val fgDrawable = bgDrawable.constantState!!.newDrawable().mutate()

        val colorRes = ColorUtil.colorForLine(line).colorRes
        val inactiveColorRes = ColorUtil.colorForInactiveLine(line).textColorRes
        bgDrawable.setStroke(ViewUtils.dpToPx(2), ContextCompat.getColor(context, colorRes))
        (fgDrawable as GradientDrawable).setStroke(ViewUtils.dpToPx(2), ContextCompat.getColor(context, colorRes))

        bgDrawable.setColor(ContextCompat.getColor(context, R.color.white))
        fgDrawable.setColor(ContextCompat.getColor(context, colorRes))

        // With an icon, it is stacked centred as layer 1 over each shape, tinted in the line
        // colour on the white unchecked shape and in the inactive colour on the line-coloured
        // checked shape.
        var colBg: Drawable = bgDrawable
        var colFg = fgDrawable as Drawable?
        if (lineIcon != null) {
            val fgIcon = ContextCompat.getDrawable(context, lineIcon)?.mutate()
            val bgIcon = ContextCompat.getDrawable(context, lineIcon)?.mutate()
            fgIcon?.setTint(ContextCompat.getColor(context, inactiveColorRes))
            bgIcon?.setTint(ContextCompat.getColor(context, colorRes))

            colBg = LayerDrawable(arrayOf(bgDrawable, bgIcon))
            colFg = LayerDrawable(arrayOf(fgDrawable, fgIcon))

            colBg.setLayerGravity(1, Gravity.CENTER)
            colFg.setLayerGravity(1, Gravity.CENTER)
            binding.tgLine.contentDescription = contentDescription
        } else {
            binding.tgLine.contentDescription = null
        }

        // Apply background drawable to toggle
        val listDrawable = StateListDrawable()
        listDrawable.addState(intArrayOf(android.R.attr.state_checked), colFg)
        listDrawable.addState(intArrayOf(-android.R.attr.state_checked), colBg)
        binding.tgLine.background = listDrawable

        // Text follows the same swap: inactive colour when checked, line colour when unchecked.
        val colorStateList = ColorStateList(
                arrayOf(
                        intArrayOf(android.R.attr.state_checked),
                        intArrayOf(-android.R.attr.state_checked)
                ),
                intArrayOf(
                        ContextCompat.getColor(context, inactiveColorRes),
                        ContextCompat.getColor(context, colorRes)
                )
        )
        binding.tgLine.setTextColor(colorStateList)
    }

    fun bindLine(line: Line, selectionState: Boolean = false, wordwrap: Boolean = false) {
        this.line = line
        this.wordWrap = wordwrap
        updateDisplay()
        binding.tgLine.isChecked = selectionState
    }

    fun updateDisplay() {
        // Runs before the null check, so even an unbound view has its previous text hidden.
        setText("")
        val currentLine = line ?: return

        val iconAndTextRes = IconUtil.findLineIconBySize(currentLine, true, false)
        if (iconAndTextRes != null) {
            val icon = iconAndTextRes.iconRes
            val stringId = iconAndTextRes.labelRes
            var contentDesc: String? = context.getString(stringId)
            if (contentDesc == null) {
                contentDesc = with(LineUtil) { currentLine.getAccessibilityLineTitle(context) }
            }
            applyLineStyle(icon, contentDesc)
            // Called after applyLineStyle so the transparent text colour wins over the colour list
            // and only the icon shows.
            setTitle("")
        } else {
            applyLineStyle()
            setTitle(currentLine.title ?: "")
        }
    }
}
