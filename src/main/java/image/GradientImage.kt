/*
 * Loads an image through Glide into a bitmap kept as Compose state and shows it cropped to fill
 * the box; until then, a base-highlight-base linear gradient sweeps across the box again and
 * again. The load is tied to model: a new model resets the state and starts a new request, and
 * leaving the composition clears the Glide target, whose callbacks write the state.
 */
package image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import gradient.GradientColors
import kotlin.math.cos
import kotlin.math.sin

/**
 * Loads [model] (a URL) with Glide and [requestOptions] and shows it; until the bitmap is there, a
 * gradient of [gradientColors] sweeps over the image's place.
 */
@Composable
fun GradientImage(
    model: Any?,
    modifier: Modifier = Modifier,
    requestOptions: () -> RequestOptions = { RequestOptions() },
    contentDescription: String?,
    gradientColors: GradientColors,
) {
    val context = LocalContext.current
    // Keyed on model, so a new model starts again at null and shows the gradient rather than the
    // last image.
    var bitmap by remember(model) { mutableStateOf<Bitmap?>(null) }

    DisposableEffect(model) {
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                bitmap = resource
            }

            // Glide may reuse a cleared bitmap, so it is dropped here and no longer drawn.
            override fun onLoadCleared(placeholder: Drawable?) {
                bitmap = null
            }
        }
        Glide.with(context).asBitmap().load(model).apply(requestOptions()).into(target)
        // Clearing on dispose, which also runs before a new model's load, stops the old request
        // from filling the state later.
        onDispose { Glide.with(context).clear(target) }
    }

    Box(modifier = modifier) {
        val loaded = bitmap
        if (loaded != null) {
            Image(
                bitmap = loaded.asImageBitmap(),
                contentDescription = contentDescription,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            // The transition sits in the loading branch only, so the animation ends once the
            // bitmap is shown.
            val progress by rememberInfiniteTransition(label = "gradient").animateFloat(
                initialValue = 0f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    tween(gradientColors.durationMillis, easing = LinearEasing),
                    RepeatMode.Restart
                ),
                label = "gradientProgress",
            )
            val angle = Math.toRadians(gradientColors.rotationDegree.toDouble())
            // A brushEndOffset of 0.5 gives a 500 px band; values under 0.1 are raised to 0.1, so
            // the band is at least 100 px.
            val width = 1000f * gradientColors.brushEndOffset.coerceAtLeast(0.1f)
            // Start x runs linearly from -1000 at progress 0 to 1000 at progress 1, then jumps
            // back; at 0° and width 500, end x runs from -500 to 1500.
            val start = Offset(progress * 2000f - 1000f, 0f)
            val end = Offset(start.x + width * cos(angle).toFloat(), start.y + width * sin(angle).toFloat())
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.linearGradient(
                            colors = listOf(
                                gradientColors.baseColor,
                                gradientColors.highlightColor,
                                gradientColors.baseColor
                            ),
                            start = start,
                            end = end,
                        )
                    )
            )
        }
    }
}
