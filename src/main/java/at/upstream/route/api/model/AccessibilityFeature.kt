package at.upstream.route.api.model

/** A step-free feature of a vehicle or a stop. */
enum class AccessibilityFeature {
    wheelchairAccessible,
    foldingRamp,
}
