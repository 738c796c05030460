/*
 * A transit line model that Moshi can parse and that Java serialization can store. Its operator is
 * looked up lazily and cached in transient fields. Lines sort first by a rank derived from
 * operator and vehicle type, then by title. The companion's grouping key clusters lines of certain
 * operators.
 */
package at.upstream.citymobil.api.model.lines

import at.upstream.citymobil.api.model.enums.VehicleType
import com.squareup.moshi.JsonClass
import java.io.Serializable
import kotlin.comparisons.compareBy

@JsonClass(generateAdapter = true)
data class Line(
    val lineId: String?,
    val title: String? = null,
    val type: VehicleType? = null,
    val operatorCode: String? = null,
    val operatorText: String? = null,
    val operatorId: String? = null,
    val disruption: Boolean = false,
    val lineType: String? = null,
    val towards: String? = null,
    val barrierFree: Boolean? = false,
    val direction: String? = null,
    val isMetaLine: Boolean = false
) : Comparable<Line>, Serializable {

    /**
     * Transient fields are not serialized, so a deserialized line starts with null and false here
     * and repeats the operator lookup.
     */
    @Transient
    var operator: Operator? = null

    @Transient
    private var operatorSearched: Boolean = false

    @Transient
    var isGroupedLine: Boolean = false

    override fun compareTo(other: Line): Int {
        return sortOrderComparator.then(titleComparator).compare(this, other)
    }

    /**
     * The lookup tries the title first, then `operatorText`. The flag also caches a null result,
     * so a failed lookup runs once. A value set on `operator` before the first call is
     * overwritten.
     */
    fun findOperator(): Operator? {
        if (!operatorSearched) {
            operator = Operator.findOperatorByTitle(title) ?: Operator.findOperator(operatorText)
            operatorSearched = true
        }
        return operator
    }

    /**
     * Operator checks come first, so a tram run by `vrt` ranks 31, not 30. A null type counts as
     * `other`, and unmatched lines get `Int.MAX_VALUE` and sort last.
     */
    val sortOrder: Int
        get() {
            val type = this.type ?: VehicleType.other
            val operator = findOperator()

            return when {
                operator == Operator.vrt -> 31
                operator == Operator.wlb -> 45
                operator == Operator.cat -> 50
                type == VehicleType.metro -> 10
                type == VehicleType.trainS -> 20
                type == VehicleType.tram -> 30
                type == VehicleType.busCity -> 40
                type == VehicleType.busNight -> 41
                type.isTrain -> 51
                operator == Operator.viennaAirportLine -> 60
                type.isBus -> 61
                else -> Int.MAX_VALUE
            }
        }

    @JsonClass(generateAdapter = false)
    enum class Direction {
        H,
        R
    }

    companion object {
        /**
         * Lines of westbahn, cat, the airport line, or oebb lines that are not `trainS` share
         * their operator as key. All others group by `lineId`, so lines with null ids fall
         * together.
         */
        val groupLinesBySpecialOperators: (Line) -> Any? = { (it.findOperator()?.takeIf { op -> op in listOf(Operator.westbahn, Operator.cat, Operator.viennaAirportLine) || (op == Operator.oebb && it.type != VehicleType.trainS) } ?: it.lineId) }

        val sortOrderComparator: Comparator<Line> =
            compareBy { line: Line -> line.sortOrder }

        /**
         * `compareBy` puts a null key first and false before true. Null titles come first, then
         * titles of letters only (or empty), then titles containing any non-letter, each ordered
         * by the normalized title.
         */
        val titleComparator: Comparator<Line> =
            compareBy(
                { it.title?.any { ch -> !ch.isLetter() } },
                { LineNameComparator.normalizeLineTitleForCompare(it.title) }
            )
    }
}
