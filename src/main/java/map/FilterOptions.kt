/*
 * Pairs a provider with a set of type strings used for filtering.
 */
package map

data class FilterOptions(val provider : String, val type: Set<String>) {
    // Formats as "provider(type1|type2|...)".
    fun describe() = "$provider(${type.joinToString("|") { it }})"
}
