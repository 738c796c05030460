/*
 * Orders ZipCode objects by their value field using natural ordering.
 */
package at.upstream.digitalvoucher

import at.upstream.digitalvoucher.response.ZipCode
import java.util.Comparator
import kotlin.comparisons.compareValues

class ZipCodeComparator : Comparator<ZipCode> {
    /**
     * compareValues puts a null value before any non-null one.
     */
    override fun compare(o1: ZipCode, o2: ZipCode): Int = compareValues(o1.value, o2.value)
}
