/*
 * Contract for types that accept a SortComparator through sort().
 */
package app.sorting;

public interface Sortable {
    void sort(SortComparator sortComparator);
}
