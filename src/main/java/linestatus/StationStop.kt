package linestatus

/**
 * Where a station lies on a line's course: its first stop, a stop on the way, or its last stop
 * (the station list of LineState.Data draws its course icon from this).
 */
enum class StationStop {
    START,
    TRANSIT,
    STOP
}
