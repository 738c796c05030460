/*
 * Shows a platform label for a realtime stop detail on a white background, and hides itself when
 * no platform text is available. setPlatform is the single entry point: it derives the short
 * platform string, then picks the badge background, accessibility label and visibility from it.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.core.common.hide
import at.upstream.core.common.setVisible
import at.upstream.core.common.show
import at.wienerlinien.wienmobillab.R
import app.binding.PlatformBinding

class PlatformView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = PlatformBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }

    fun setPlatform(detail: RealtimeDetail?) {
        val platform = MonitorUtil.getShortPlatform(detail)
        binding.tvPlatform.text = platform
        setVisible(platform.isNotBlank())
        if (platform.isNotBlank()) {
            // Labels of up to three characters use pattern2 and longer ones use pattern1; for
            // example "12" (length 2) gets pattern2 and "A-12" (length 4) gets pattern1.
            if (platform.length <= 3) {
                binding.tvPlatform.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_monitor_stop_platform_pattern2
                )
            } else {
                binding.tvPlatform.background = ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_monitor_stop_platform_pattern1
                )
            }
            // Screen readers announce the formatted platform label rather than the bare text.
            binding.tvPlatform.contentDescription = context.getString(
                R.string.accessibility_label_platform,
                platform
            )
            show()
        } else {
            hide()
        }
    }
}
