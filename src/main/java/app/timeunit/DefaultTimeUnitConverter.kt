/*
 * Adds nothing to TimeUnitConverter, so it converts exactly like its parent.
 */
package app.timeunit

open class DefaultTimeUnitConverter : TimeUnitConverter()
