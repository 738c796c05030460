/*
 * Callable that passes the entry's sort-option key to onSelected and ignores the entry's label.
 */
package at.upstream.digitalvoucher

class MapEntryClickLambda(
    private val onSelected: (FilterViewModel.SortOption) -> Unit,
    private val entry: Map.Entry<FilterViewModel.SortOption, String>
) : () -> Unit {
    override fun invoke() {
        return onSelected(entry.key)
    }
}
