package decoration

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the drawable [dividerRes] between the rows of a vertical list.
 */
fun RecyclerView.addDivider(@DrawableRes dividerRes: Int) {
    val decoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
    ContextCompat.getDrawable(context, dividerRes)?.let { decoration.setDrawable(it) }
    addItemDecoration(decoration)
}
