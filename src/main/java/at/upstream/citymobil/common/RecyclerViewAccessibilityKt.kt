package at.upstream.citymobil.common

import androidx.annotation.PluralsRes
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

/**
 * sets the content description for the given recyclerView object
 * that correctly pluralizes the text related with @param itemCount
 * @param itemCount The count of items of the recyclerView
 * @param itemResId The plural Res Id of the recyclerView
 */
fun RecyclerView.setPluralContentDescription(
    itemCount: Int,
    @PluralsRes itemResId: Int
) {
    // itemCount both picks the plural form and fills the format argument; e.g. 3 with "%d stops"
    // gives "3 stops", lowercased in the default locale.
    this.contentDescription = resources.getQuantityString(itemResId, itemCount, itemCount).lowercase(Locale.getDefault())
}
