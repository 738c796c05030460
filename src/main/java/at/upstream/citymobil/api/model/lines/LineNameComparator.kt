package at.upstream.citymobil.api.model.lines

object LineNameComparator {
    private val cache: MutableMap<String, String> = mutableMapOf()

    /**
     * Normalizes names so they can be compared alphanumerically.
     * E.g. given "X15" and "X6", their numbers do not match lexicographically but numerically. The result of this
     * method is "X000015" and "X000006".
     * @param lineName
     * @return normalized name
     */
    fun normalizeLineTitleForCompare(lineName: String?): String? {
        if (lineName == null) {
            return null
        }
        // Both normalized and unchanged names are cached. A null name is never cached.
        var result = cache[lineName]
        if (result == null) {
            // With matchEntire, only names with a single digit run match. "N25b" becomes
            // "N000025b", while "1A2" stays unchanged.
            val re = Regex("^([^0-9]*)([0-9]+)([^0-9]*)")
            val matchResult = re.matchEntire(lineName)
            val groups = matchResult?.groups

            result = if (groups != null && groups.size == 4) {
                val g1 = groups[1]?.value ?: ""
                val g2 = groups[2]?.value ?: ""
                val g3 = groups[3]?.value ?: ""

                "$g1${g2.padStart(6, '0')}$g3"
            }
            else {
                lineName
            }

            cache[lineName] = result
        }
        return result
    }
}
