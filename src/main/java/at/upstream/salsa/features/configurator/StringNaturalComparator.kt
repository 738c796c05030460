/*
 * Orders strings by their natural ordering via compareValues, with null sorting before any
 * non-null string.
 */
package at.upstream.salsa.features.configurator

internal class StringNaturalComparator(): Comparator<String> {
    override fun compare(firstString: String?, secondString: String?): Int {
        return compareValues(firstString, secondString)
    }
}
