/*
 * Abstract base with no members; SortComparator extends it.
 */
package app.sorting;

public abstract class SortableBase {

}
