/*
 * Lists maneuver kinds, from ORIGIN and DESTINATION through turns and roundabouts to escalator,
 * elevator and stairs moves. Moshi matches JSON strings against these constant names exactly, so
 * renaming a constant changes the accepted value.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class EnumTurnManeuver {
    UNKNOWN,
    ORIGIN,
    DESTINATION,
    CONTINUE_STRAIGHT,
    KEEP_STRAIGHT,
    KEEP_LEFT,
    KEEP_RIGHT,
    U_TURN,
    TURN_LEFT,
    TURN_RIGHT,
    TURN_SLIGHT_LEFT,
    TURN_SLIGHT_RIGHT,
    TURN_SHARP_LEFT,
    TURN_SHARP_RIGHT,
    TURN_ROUNDABOUT_THIRD,
    TURN_ROUNDABOUT_SECOND,
    TURN_ROUNDABOUT_FIRST,
    TURN_ROUNDABOUT_ENTER,
    TURN_ROUNDABOUT_STAY,
    TURN_ROUNDABOUT_LEAVE,
    ESCALATOR_DOWN,
    ESCALATOR_UP,
    ELEVATOR_DOWN,
    ELEVATOR_UP,
    STAIRS_UP,
    STAIRS_DOWN,
    STAIRS,
    FOOT
}
