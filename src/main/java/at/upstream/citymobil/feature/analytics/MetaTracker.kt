/*
 * Collects display, locale, timezone and accessibility details and sends them through the given
 * Analytics as one "meta" event. It then sends one "a11y_service" event for each enabled
 * accessibility service. Every event is built by filling a fresh Bundle in logEvent.
 */
package at.upstream.citymobil.feature.analytics

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.os.Bundle
import android.view.accessibility.AccessibilityManager
import androidx.core.os.LocaleListCompat
import at.upstream.core.common.Analytics
import java.text.NumberFormat
import java.util.Locale
import java.util.TimeZone

class MetaTracker(private val context: Context, private val analytics: Analytics) {

    // Keeps at most the first 100 characters
    fun String.truncate() = take(100)

    fun logEvent(key: String, block: Bundle.() -> Unit) {
        val bundle = Bundle()
        bundle.block()
        analytics.logEvent(key, bundle)
    }

    fun logDeviceState() {
        val dm = context.resources.displayMetrics
        // Throws if the system does not provide the accessibility service.
        val asm = context.getSystemService(AccessibilityManager::class.java)!!

        logEvent("meta") {
            putInt("displayWidth", dm.widthPixels)
            putInt("displayHeight", dm.heightPixels)
            // Multiplying by 1.0 forces floating-point division, so 1080 by 2400 gives 0.45
            // instead of 0.
            putDouble("aspectRatio", dm.widthPixels * 1.0 / dm.heightPixels)
            putFloat("density", dm.density)
            putFloat("scaledDensity", dm.scaledDensity)
            // Text scale as a percentage: scaledDensity 2.5 over density 2 gives "125". The US
            // locale keeps the decimal separator a dot.
            putString("fontScale", NumberFormat.getNumberInstance(Locale.US).format(100 * dm.scaledDensity / dm.density))
            putFloat("xdpi", dm.xdpi)
            putFloat("ydpi", dm.ydpi)
            putString("timezone", TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT))
            putString("locales", LocaleListCompat.getDefault().toLanguageTags().truncate())
            putBoolean("isTouchExplorationEnabled", asm.isTouchExplorationEnabled)
            putBoolean("isA11yEnabled", asm.isEnabled)
        }

        // FEEDBACK_ALL_MASK matches services of every feedback type.
        for (service in asm.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
            logEvent("a11y_service") {
                putString("name", service.id.truncate())
            }
        }
    }

    companion object
}
