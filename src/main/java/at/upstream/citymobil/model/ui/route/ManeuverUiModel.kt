/*
 * Holds one display maneuver: an optional journey turn type, an optional route step type, and text
 * defaulting to empty.
 */
package at.upstream.citymobil.model.ui.route

import at.upstream.citymobil.api.model.journey.response.EnumTurnManeuver
import at.upstream.route.api.model.StepType as ManeuverType

data class ManeuverUiModel(
  val journeyManeuver: EnumTurnManeuver? = null,
  val routeManeuver: ManeuverType? = null,
  val maneuverText: String = ""
)
