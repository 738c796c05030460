/*
 * Groups analytics helpers over Firebase Analytics: a consent-mode enum, a collection on/off
 * switch, a parameter length cap and an event entry point.
 */
package at.upstream.citymobil.feature.analytics

import android.os.Bundle
import com.google.firebase.analytics.analytics
import com.google.firebase.Firebase
import okhttp3.internal.trimSubstring

object Analytics {
    enum class ConsentMode {
        OPT_IN,
        OPT_OUT,
        ALWAYS_ACTIVE
    }

    fun setAnalyticsEnabled(enabled: Boolean) {
        Firebase.analytics.setAnalyticsCollectionEnabled(enabled)
    }

    /**
     * Cuts to the first 99 characters at most; a 150-character string ends at index 99, while
     * coerceAtMost keeps shorter strings whole.
     */
    fun String.trimToMaxParamLength(): String = trimSubstring(0, 99.coerceAtMost(length))

    fun logEvent(event: String, params: Bundle) {
        // Events are not forwarded anywhere.
    }
}
