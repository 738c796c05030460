/*
 * Supplies a value-change handler that ignores every value, for fields that accept no edits.
 */
package zensavik

object NoOpValueChange {
    fun onValueChange(value: String) {}
}
