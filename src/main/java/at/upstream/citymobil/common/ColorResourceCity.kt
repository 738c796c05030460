/*
 * Holds a color set built from the violet color resource.
 */
package at.upstream.citymobil.common

import at.wienerlinien.wienmobillab.R

object ColorResourceCity {
    val violett = ColorSet(R.color.u2_violett, null)
}
