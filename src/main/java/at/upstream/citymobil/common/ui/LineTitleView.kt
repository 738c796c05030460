/*
 * Shows a title above a container of line badges, hiding the container when there are no lines.
 * setData stores the title and the list, turning null into an empty list, and renders at once;
 * renderLines sorts the lines by their natural order and hands each one with its position to
 * MonitorUtil before passing it the total count.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.core.common.ViewUtils
import app.binding.LineTitleBinding

class LineTitleView : LinearLayout {

    private var title: String? = null
    private var lines: List<Line> = listOf()

    private lateinit var binding: LineTitleBinding

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    fun initView() {
        binding = LineTitleBinding.inflate(LayoutInflater.from(context), this)
        isFocusable = true
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setData(title: String?, linesList: List<Line>?) {
        this.title = title
        this.lines = linesList ?: emptyList()
        renderLines()
    }

    fun renderLines() {
        // A null title shows as empty text.
        binding.tvTitle.text = title ?: ""

        // With no lines, the container is hidden.
        if (lines.isNotEmpty()) {
            // sorted() returns a new list, so the stored order is untouched and each index is a
            // position in sorted order.
            lines.sorted().forEachIndexed { index, line ->
                MonitorUtil.showLine(
                    line = line,
                    flLines = binding.flLineTitleLines,
                    index = index)
            }
            MonitorUtil.updateLineViews(binding.flLineTitleLines, lines.size)
            ViewUtils.show(binding.flLineTitleLines)
        } else {
            binding.flLineTitleLines.visibility = View.GONE
        }
    }
}
