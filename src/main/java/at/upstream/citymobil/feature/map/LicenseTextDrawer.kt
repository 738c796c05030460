package at.upstream.citymobil.feature.map

import android.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import at.upstream.core.common.ViewUtils
import at.wienerlinien.wienmobillab.R

internal class LicenseTextDrawer(
    private val fragment: UpstreamMapFragment,
    private val outlinePaint: Paint,
    private val fillPaint: Paint,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        drawScope.drawContext.canvas.nativeCanvas.drawText(
            fragment.getString(R.string.service_license_basemap),
            ViewUtils.toPx(8).toFloat(), ViewUtils.toPx(20).toFloat(), outlinePaint
        )
        // The same text is drawn again at the same spot; fillPaint goes last, so it lies over the
        // first pass.
        drawScope.drawContext.canvas.nativeCanvas.drawText(
            fragment.getString(R.string.service_license_basemap),
            ViewUtils.toPx(8).toFloat(), ViewUtils.toPx(20).toFloat(), fillPaint
        )
    }
}
