/*
 * Sends analytics calls to Firebase Analytics. The collection switch maps to Firebase's collection
 * flag, and each event with its Bundle parameters is passed on unchanged through sendEvent.
 */
package at.upstream.citymobil.feature.analytics

import android.os.Bundle
import at.upstream.core.common.Analytics
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

class AnalyticsLogger : Analytics() {

    override fun setCollectionEnabled(enabled: Boolean) {
        Firebase.analytics.setAnalyticsCollectionEnabled(enabled)
    }

    override fun logEvent(event: String, params: Bundle) {
        sendEvent(event, params)
    }

    fun sendEvent(event: String, params: Bundle) {
        Firebase.analytics.logEvent(event, params)
    }

    companion object
}
