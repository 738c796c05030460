/*
 * Maps a navigation step type to the drawable shown for that manoeuvre, as a resource id.
 */
package at.upstream.route.util

import at.upstream.route.R
import at.upstream.route.api.model.StepType

object RouteUtil {
    /**
     * A null type, or any StepType without a branch here, falls to else and yields 0, which
     * Android treats as no resource, so callers should check for 0 before setting an image.
     */
    fun getIconResource(type: StepType?): Int = when (type) {
        StepType.CONTINUE_STRAIGHT -> R.drawable.ic_continue_straight
        StepType.FORK_LEFT -> R.drawable.ic_fork_left
        StepType.FORK_RIGHT -> R.drawable.ic_fork_right
        StepType.KEEP_STRAIGHT -> R.drawable.ic_keep_straight
        StepType.KEEP_LEFT -> R.drawable.ic_keep_left
        StepType.KEEP_RIGHT -> R.drawable.ic_keep_right
        StepType.RAMP_LEFT -> R.drawable.ic_ramp_left
        StepType.RAMP_RIGHT -> R.drawable.ic_ramp_right
        StepType.ROUNDABOUT -> R.drawable.ic_roundabout
        StepType.ROUNDABOUT_STRAIGHT -> R.drawable.ic_roundabout_straight
        StepType.ROUNDABOUT_RIGHT -> R.drawable.ic_roundabout_right
        StepType.ROUNDABOUT_LEFT -> R.drawable.ic_roundabout_left
        StepType.TURN_LEFT -> R.drawable.ic_turn_left
        StepType.TURN_RIGHT -> R.drawable.ic_turn_right
        StepType.TURN_SHARP_RIGHT -> R.drawable.ic_turn_sharp_right
        StepType.TURN_SHARP_LEFT -> R.drawable.ic_turn_sharp_left
        StepType.TURN_SLIGHT_RIGHT -> R.drawable.ic_turn_slight_right
        StepType.TURN_SLIGHT_LEFT -> R.drawable.ic_turn_slight_left
        // UNKNOWN gets a real icon, unlike null, which gets 0.
        StepType.UNKNOWN -> R.drawable.ic_step_unknown
        // U_TURN and U_TURN_LEFT share one icon, while U_TURN_RIGHT has its own.
        StepType.U_TURN, StepType.U_TURN_LEFT -> R.drawable.ic_u_turn
        StepType.U_TURN_RIGHT -> R.drawable.ic_u_turn_right
        else -> 0
    }
}
