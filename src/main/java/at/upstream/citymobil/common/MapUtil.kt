/*
 * Draws and updates the map overlays around a location: a dashed circle centred on it and a tinted
 * icon marker placed near the circle's edge. Each upsert function creates the overlay when handed
 * null and otherwise moves the existing one. Callers therefore keep the returned Circle or Marker
 * and pass it back on the next location update. Marker icons come from
 * createTintedBitmapDescriptor, which tints a drawable resource with the primary colour and
 * renders it into a bitmap through drawableToBitmap.
 */
package at.upstream.citymobil.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import at.upstream.core.common.ViewUtils
import at.wienerlinien.wienmobillab.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.SphericalUtil
import timber.log.Timber

object MapUtil {

    /**
     * Returns null when both the map and the circle are null. An existing circle only has its
     * centre moved, so a changed radius or style is not applied to it.
     */
    fun upsertCircle(
        map: GoogleMap?,
        context: Context,
        radius: Double,
        location: LatLng,
        circle: Circle?
    ): Circle? {
        return if (circle == null) {
            // The stroke uses the primary colour at alpha 0xA0, which is 160 of 255 or about 63
            // percent opaque, with a repeating pattern of a 3 dp gap followed by a 3 dp dash.
            map?.addCircle(
                CircleOptions()
                    .center(location)
                    .radius(radius)
                    .strokeWidth(ViewUtils.dpToPx(3).toFloat())
                    .clickable(false)
                    .strokeColor(
                        ColorUtils.setAlphaComponent(
                            ContextCompat.getColor(context, R.color.colorPrimary),
                            0xA0
                        )
                    )
                    .strokePattern(
                        listOf(
                            Gap(ViewUtils.dpToPx(3).toFloat()),
                            Dash(ViewUtils.dpToPx(3).toFloat())
                        )
                    )
            )
        } else {
            circle.center = location
            circle
        }
    }

    fun upsertMarker(
        map: GoogleMap?,
        context: Context,
        radius: Double,
        resId: Int,
        location: LatLng,
        marker: Marker?
    ): Marker? {
        // Offsets the marker from the centre along a heading of 150 degrees clockwise from north,
        // by the radius minus dpToPx(6). For a radius of 500 and a dpToPx(6) of 18, the distance
        // passed is 482.
        val markerPosition = SphericalUtil.computeOffset(
            location,
            radius - ViewUtils.dpToPx(6),
            150.0
        )
        return if (marker == null) {
            map?.addMarker(
                MarkerOptions()
                    .position(markerPosition)
                    .flat(true)
                    .anchor(0.5f, 0.5f)
                    .icon(createTintedBitmapDescriptor(context, resId))
            )
        } else {
            // An existing marker keeps its icon; only its position follows the new location and
            // radius.
            marker.position = markerPosition
            marker
        }
    }

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        val bitmap = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        } else {
            // Drawables with no intrinsic size report zero or a negative value, so a 1x1 bitmap
            // avoids an invalid size for createBitmap.
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(bitmap)
        // Bounds must match the canvas, because a drawable only paints inside its bounds.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun createBitmapDescriptor(resId: Int): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(resId)
    }

    fun createTintedBitmapDescriptor(context: Context, resId: Int): BitmapDescriptor {
        val drawable = ContextCompat.getDrawable(context, resId)
        return drawable?.let { unwrappedDrawable ->
            val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable)
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, R.color.colorPrimary))
            BitmapDescriptorFactory.fromBitmap(drawableToBitmap(wrappedDrawable))
        } ?: run {
            Timber.e("getBitmapDescriptorTinted - drawable null")
            BitmapDescriptorFactory.fromResource(resId)
        }
    }
}
