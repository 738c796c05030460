package debounce

import android.os.SystemClock
import android.view.View

/**
 * Runs onClick at most once per 500 ms; ignored clicks do not restart that window.
 */
class DebouncedClickListener(
    private val onClick: () -> Unit
) : View.OnClickListener {

    /** Elapsed realtime of the last handled click, in milliseconds. */
    private var lastClickTime: Long = 0

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        // Ignore clicks that come within 500 ms of the last handled one
        if (now - lastClickTime < 500L) return

        recordClick()
        onClick()
    }

    /**
     * Public, so callers can block clicks for the next 500 ms.
     */
    fun recordClick() {
        lastClickTime = SystemClock.elapsedRealtime()
    }
}
