/*
 * Holds a three-part version number. parse pulls the first three dotted numbers found anywhere in
 * a string.
 */
package at.upstream.citymobil.feature.releasenotes

data class Version(val major: Int, val minor: Int, val patch: Int) {
    companion object {
        fun parse(version: String): Version? {
            val versionComponentsRegex = "(\\d+)\\.(\\d+)\\.(\\d+)".toRegex()
            val match = versionComponentsRegex.find(version)
            // toIntOrNull gives null for a component too large for Int, so parse then returns null
            // rather than throwing.
            val major = match?.groupValues?.get(1)?.toIntOrNull()
            val minor = match?.groupValues?.get(2)?.toIntOrNull()
            val patch = match?.groupValues?.get(3)?.toIntOrNull()

            return if (major != null && minor != null && patch != null) {
                Version(major, minor, patch)
            } else {
                null
            }
        }
    }

    override fun toString(): String {
        // Produces the same dotted form that parse reads, so a saved version parses back to an
        // equal value.
        return "$major.$minor.$patch"
    }
}
