/*
 * Moshi-adapted, Serializable line record with identifier, operator, disruption, accessibility and
 * direction fields, sortable through Comparable. compareTo builds a chain of three comparators,
 * each asking the one it wraps first and using its own key only on a tie. Equality and hashing are
 * written by hand over all twelve constructor properties.
 */
package at.upstream.salsa.api.services.entities.location

import com.squareup.moshi.JsonClass
import apienums.ApiVehicleType
import java.io.Serializable
import kotlin.comparisons.nullsFirst

@JsonClass(generateAdapter = true)
class ApiLine (
    val lineId: String?, val title: String? = null, val type: ApiVehicleType? = null,
    val operatorCode: String? = null, val operatorText: String? = null,
    val operatorId: String? = null, val disruption: Boolean = false,
    val lineType: String? = null, val towards: String? = null,
    val barrierFree: Boolean? = false, val direction: String? = null,
    // used for Metaline
    val isMetaLine: Boolean = false
): Comparable<ApiLine>, Serializable {


    // Orders by type (nulls first), then by title, then by title length
    override fun compareTo(other: ApiLine): Int {
        // A line whose type is null sorts before any line with a type. Non-null types follow their
        // natural order. The chain is rebuilt on every call.
        val byTypeComparator = ByTypeComparator(nullsFirst())
        val byTitleComparator = ByTitleComparator(byTypeComparator)
        val byTitleLengthComparator = ByTitleLengthComparator(byTitleComparator)
        // Calling the outermost comparator runs the chain inside-out: type decides first, title
        // breaks type ties, title length breaks title ties.
        return byTitleLengthComparator.compare(this, other)
    }

    class ByTypeComparator(private val comparator: Comparator<ApiVehicleType?>): Comparator<ApiLine> {
        override fun compare(o1: ApiLine, o2: ApiLine): Int {
            // Only delegates the two type values. Null handling comes from the comparator passed
            // in.
            return comparator.compare(o1.type, o2.type)
        }

    }

    class ByTitleComparator(private val comparator: Comparator<ApiLine>): Comparator<ApiLine> {
        override fun compare(o1: ApiLine, o2: ApiLine): Int {
            val result = comparator.compare(o1, o2)
            // A non-zero result from the wrapped comparator wins outright. The title is consulted
            // only on a tie.
            return if (result != 0) {
                result
            } else {
                // compareValues puts a null title first and compares strings by character, so "10"
                // sorts before "9".
                compareValues(o1.title, o2.title)
            }
        }
    }

    class ByTitleLengthComparator(private val comparator: Comparator<ApiLine>): Comparator<ApiLine> {
        override fun compare(o1: ApiLine, o2: ApiLine): Int {
            var result = comparator.compare(o1, o2)
            if (result == 0) {
                // Reached only when type and title both tie. A null length sorts before any
                // number.
                result = compareValues(o1.title?.length, o2.title?.length)
            }
            return result
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiLine) return false
        // Compares every constructor property, so two lines with the same lineId but a different
        // direction are unequal.
        return lineId == other.lineId &&
                title == other.title &&
                type == other.type &&
                operatorCode == other.operatorCode &&
                operatorText == other.operatorText &&
                operatorId == other.operatorId &&
                disruption == other.disruption &&
                lineType == other.lineType &&
                towards == other.towards &&
                barrierFree == other.barrierFree &&
                direction == other.direction &&
                isMetaLine == other.isMetaLine
    }

    override fun hashCode(): Int {
        // Uses the same twelve properties as equals, so equal lines get equal hashes. Null fields
        // add 0, and each step multiplies by 31, which makes field order matter.
        var result = lineId?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (operatorCode?.hashCode() ?: 0)
        result = 31 * result + (operatorText?.hashCode() ?: 0)
        result = 31 * result + (operatorId?.hashCode() ?: 0)
        result = 31 * result + disruption.hashCode()
        result = 31 * result + (lineType?.hashCode() ?: 0)
        result = 31 * result + (towards?.hashCode() ?: 0)
        result = 31 * result + (barrierFree?.hashCode() ?: 0)
        result = 31 * result + (direction?.hashCode() ?: 0)
        result = 31 * result + isMetaLine.hashCode()
        return result
    }

    override fun toString(): String {
        // Lists every constructor property under the class name.
        return "ApiLine(lineId=$lineId, title=$title, type=$type, operatorCode=$operatorCode, " +
                "operatorText=$operatorText, operatorId=$operatorId, disruption=$disruption, " +
                "lineType=$lineType, towards=$towards, barrierFree=$barrierFree, " +
                "direction=$direction, isMetaLine=$isMetaLine)"
    }


}
