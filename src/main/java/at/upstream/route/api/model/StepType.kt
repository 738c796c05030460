/*
 * Maps the routing API's manoeuvre strings to constants through @Json names, turning hyphenated
 * lowercase into upper snake case, so "turn-sharp-left" reads as TURN_SHARP_LEFT.
 */
package at.upstream.route.api.model

import com.squareup.moshi.Json

/** The manoeuvre of a route step. */
enum class StepType {
    @Json(name = "continue-straight")
    CONTINUE_STRAIGHT,

    @Json(name = "exit")
    EXIT,

    @Json(name = "fork-left")
    FORK_LEFT,

    @Json(name = "fork-right")
    FORK_RIGHT,

    @Json(name = "keep-left")
    KEEP_LEFT,

    @Json(name = "keep-right")
    KEEP_RIGHT,

    @Json(name = "keep-straight")
    KEEP_STRAIGHT,

    @Json(name = "ramp-left")
    RAMP_LEFT,

    @Json(name = "ramp-right")
    RAMP_RIGHT,

    /**
     * Roundabouts come both without a direction and with left, right or straight, as four separate
     * constants to handle.
     */
    @Json(name = "roundabout")
    ROUNDABOUT,

    @Json(name = "roundabout-left")
    ROUNDABOUT_LEFT,

    @Json(name = "roundabout-right")
    ROUNDABOUT_RIGHT,

    @Json(name = "roundabout-straight")
    ROUNDABOUT_STRAIGHT,

    @Json(name = "turn-left")
    TURN_LEFT,

    @Json(name = "turn-right")
    TURN_RIGHT,

    @Json(name = "turn-sharp-left")
    TURN_SHARP_LEFT,

    @Json(name = "turn-sharp-right")
    TURN_SHARP_RIGHT,

    @Json(name = "turn-slight-left")
    TURN_SLIGHT_LEFT,

    @Json(name = "turn-slight-right")
    TURN_SLIGHT_RIGHT,

    @Json(name = "u-turn")
    U_TURN,

    @Json(name = "u-turn-left")
    U_TURN_LEFT,

    @Json(name = "u-turn-right")
    U_TURN_RIGHT,

    /**
     * UNKNOWN is bound to the literal string "unknown" only.
     */
    @Json(name = "unknown")
    UNKNOWN,
}
