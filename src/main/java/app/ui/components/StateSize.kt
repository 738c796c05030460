package app.ui.components

/**
 * How much room a state layout takes: [FULL] fills its parent, [Compact] takes the full width
 * and only the height it needs.
 */
enum class StateSize {
    Compact,
    FULL,
}
