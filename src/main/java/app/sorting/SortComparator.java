/*
 * Comparator over TestDescription values that also extends SortableBase; its body is empty.
 */
package app.sorting;

import java.util.Comparator;

import testing.TestDescription;

public class SortComparator extends SortableBase implements Comparator<TestDescription> {

}
