/*
 * Grid list that sizes itself to fit a given number of equal cells. Column width, row height and
 * spacing come from XML attributes at construction. Callers then set the value count, and
 * optionally a column width in dp. Each measure pass recomputes the span count and sets the view
 * to exactly the width of those columns and the height of the rows needed.
 */
package at.upstream.citymobil.common.ui.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.core.common.dpToPx
import kotlin.math.ceil
import kotlin.math.max

/**
 * Grid RecyclerView whose span count follows the measured width, the column width and the number of values.
 */
class AutofitRecyclerView : RecyclerView {

    /**
     * This is created in readAttributes on every constructor path, which is what lets onMeasure
     * use !!.
     */
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * -1 means unset. onMeasure only autofits when column width, row height and value count are
     * all positive; otherwise the default measurement stands.
     */
    private var columnWidth: Int = -1
    private var rowHeight: Int = -1
    private var verticalSpacing: Int = 0
    private var horizontalSpacing: Int = 0
    private var numberOfValues: Int = 0
    /**
     * Initial span count, used until the first autofit measure pass changes it.
     */
    private var spanCount = 6

    constructor(context: Context) : super(context) {
        readAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            // Each attribute is read through its own styled-attributes array, which is recycled
            // right after it is read.
            val columnWidthAttr = context.obtainStyledAttributes(it, intArrayOf(android.R.attr.columnWidth))
            columnWidth = columnWidthAttr.getDimensionPixelSize(0, -1)
            columnWidthAttr.recycle()
            val rowHeightAttr = context.obtainStyledAttributes(it, intArrayOf(android.R.attr.rowHeight))
            rowHeight = rowHeightAttr.getDimensionPixelSize(0, -1)
            rowHeightAttr.recycle()
            val verticalSpacingAttr = context.obtainStyledAttributes(it, intArrayOf(android.R.attr.verticalSpacing))
            verticalSpacing = verticalSpacingAttr.getDimensionPixelSize(0, 0)
            verticalSpacingAttr.recycle()
            val horizontalSpacingAttr = context.obtainStyledAttributes(it, intArrayOf(android.R.attr.horizontalSpacing))
            horizontalSpacing = horizontalSpacingAttr.getDimensionPixelSize(0, 0)
            horizontalSpacingAttr.recycle()
        }

        gridLayoutManager = GridLayoutManager(this.context, spanCount, RecyclerView.VERTICAL, false)
        layoutManager = gridLayoutManager
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // super.onMeasure runs first, so measuredWidth is known before the size is overridden.
        super.onMeasure(widthSpec, heightSpec)
        if (columnWidth > 0 && rowHeight > 0 && numberOfValues > 0) {
            // Example: with width 1000px, column 300px and 5 values, 1000/300 gives 3 columns, and
            // capping at 5 keeps 3. Rows are ceil(5/3) = 2, and the size becomes 900px by
            // 2*(rowHeight+verticalSpacing).
            val spanCount = max(1, measuredWidth / columnWidth).coerceAtMost(numberOfValues)
            this.spanCount = spanCount
            gridLayoutManager!!.spanCount = spanCount
            val requiredRows = ceil(numberOfValues.toDouble() / spanCount).toInt()
            setMeasuredDimension(columnWidth * spanCount, requiredRows * (rowHeight + verticalSpacing))
        }
    }

    fun setColumnWidth(columnWidthDp: Int) {
        // horizontalSpacing is added to the width given in dp, whereas a column width read from
        // XML does not include it.
        columnWidth = dpToPx(columnWidthDp) + horizontalSpacing
    }

    fun setNumberOfValues(numVal: Int) {
        numberOfValues = numVal
    }
}
