package at.upstream.citymobil.feature.splash

/**
 * Holds navigation data until it is taken; taking it clears it.
 */
object PendingNavigation {
    private var pendingData: Any? = null

    /**
     * Each stored value is returned at most once. Later calls return null until it is set again.
     */
    fun takePendingData(): Any? {
        val data = pendingData
        pendingData = null
        return data
    }

    fun setPendingData(data: Any?) {
        pendingData = data
    }
}
