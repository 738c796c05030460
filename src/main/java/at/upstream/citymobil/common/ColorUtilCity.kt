package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line

object ColorUtilCity {
    /**
     * Returns the special colors for the given line, or null if it has none.
     */
    fun colorForSpecialLine(
        line: Line?,
        isActive: Boolean
    ): ColorSet? {
        // Only an active tram titled exactly "U2Z" matches, and the comparison is case-sensitive.
        // For everything else it returns null, so the caller carries on with its normal rules.
        if (line != null && line.type == VehicleType.tram && line.title == "U2Z" && isActive)
            return ColorResourceCity.violett
        else
            return null
    }

}
