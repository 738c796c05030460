/*
 * Two fixed MarkerIcon pairs; alternateMarker repeats one value in both slots.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.common.ToggleColors as MarkerIcon

object MarkerResourceCity {
	val defaultMarker = MarkerIcon(2131231418, 2131231419)
	val alternateMarker = MarkerIcon(2131231417, 2131231417)
}
