/*
 * Presents a Compose lazy list item as a snapping item by reading its index, offset and size from
 * the wrapped item each time a property is accessed.
 */
package app.lazy.snap

import androidx.compose.foundation.lazy.LazyListItemInfo

/**
 * Exposes a [LazyListItemInfo] as a [SnapperLayoutItemInfo].
 */
internal class SnapItemInfoWrapper(
    private val lazyListItem: LazyListItemInfo
) : SnapperLayoutItemInfo() {

    override val index: Int
        get() {
            return lazyListItem.index
        }

    override val offset: Int
        get() {
            return lazyListItem.offset
        }

    override val size: Int
        get() {
            return lazyListItem.size
        }
}
