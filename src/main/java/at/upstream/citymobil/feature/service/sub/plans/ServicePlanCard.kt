/*
 * Draws one tappable plan row: a thumbnail on the left and the title beside it, with a divider
 * below. The thumbnail is loaded through GradientImage with a gradient built from the theme's
 * surface and primaryContainer colours. Screen readers get one combined description for the whole
 * row instead of its parts.
 */
package at.upstream.citymobil.feature.service.sub.plans

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import at.wienerlinien.wienmobillab.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import gradient.GradientColors
import image.GradientImage
import com.bumptech.glide.request.RequestOptions

@Composable
fun PlanCard(
    title: String,
    thumbnailUrl: String,
    onClick: (() -> Unit)
) {
    // Resolved from resources so it follows the app's locale; it is appended to the title in the
    // row's description.
    val accessibilityLabel = stringResource(R.string.accessibility_label_pdf_not_accessible)

    // Clickable comes before padding, so the whole 120dp-high row, padding included, reacts to
    // taps, while the content sits 16dp inside it.
    val modifier = Modifier
        .height(120.dp)
        .fillMaxWidth()
        .clickable(onClick = onClick)
        .padding(16.dp)

    Row(
        modifier.clearAndSetSemantics {
            contentDescription = "$title, $accessibilityLabel"
        },
        Arrangement.Start,
        Alignment.CenterVertically
    ) {

        val colorScheme = MaterialTheme.colorScheme

        // The row has 88dp of height left after 16dp padding top and bottom, so the 1.5 ratio
        // gives a box about 132dp wide. That width includes the 16dp end padding that separates it
        // from the title. Nothing is cached on disk either, so every load fetches the image again.
        GradientImage(
            model = thumbnailUrl,
            modifier = Modifier
                .aspectRatio(1.5f)
                .padding(end = 16.dp),
            // Thumbnails bypass the memory cache
            requestOptions = {
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            },
            contentDescription = null,
            gradientColors = GradientColors(
                colorScheme.surface,
                colorScheme.primaryContainer,
                brushEndOffset = 0.65f,
                rotationDegree = -30f,
                durationMillis = 350
            )
        )

        Text(
            text = title,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.titleLarge
        )
    }
    // The divider sits outside the clickable row and its semantics, so tapping it does nothing and
    // it is not read out.
    Divider(Modifier.padding(horizontal = 16.dp))
}
