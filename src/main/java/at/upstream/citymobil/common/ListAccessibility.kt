package at.upstream.citymobil.common

import androidx.annotation.PluralsRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells screen-reader users how many items a list holds: the plural text (e.g. "3 lines") becomes
 * the list's content description and, when announcing, is also read out at once.
 */
object ListAccessibility {
    fun announceCount(list: RecyclerView, itemCount: Int, @PluralsRes strRes: Int) =
        list.announceItemCount(itemCount, strRes)

    fun setItemCountHint(list: RecyclerView, itemCount: Int, @PluralsRes strRes: Int) =
        list.setPluralContentDescription(itemCount, strRes)
}

fun RecyclerView.announceItemCount(itemCount: Int, @PluralsRes strRes: Int) {
    setPluralContentDescription(itemCount, strRes)
    announceForAccessibility(contentDescription)
}

fun RecyclerView.announceListItemCount(itemCount: Int, @PluralsRes strRes: Int) =
    announceItemCount(itemCount, strRes)
