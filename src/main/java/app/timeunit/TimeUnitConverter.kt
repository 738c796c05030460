/*
 * Converts a duration from one TimeUnitSpec to another by turning both into time units and letting
 * the target unit's convert method do the arithmetic. convert2 simply delegates to convertUnits.
 */
package app.timeunit

open class TimeUnitConverter {

    companion object {

        @JvmStatic
        fun convert2(sourceDuration: Long, sourceUnit: TimeUnitSpec, targetUnit: TimeUnitSpec): Long {
            return convertUnits(sourceDuration, sourceUnit, targetUnit)
        }

        @JvmStatic
        fun convertUnits(sourceDuration: Long, sourceUnit: TimeUnitSpec, targetUnit: TimeUnitSpec): Long {
            return targetUnit.toTimeUnit().convert(sourceDuration, sourceUnit.toTimeUnit())
        }

    }

}
