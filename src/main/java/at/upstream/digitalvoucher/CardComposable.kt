/*
 * Renders one elevated Compose card for a voucher, or for a redemption when an excerpt is passed,
 * and a click on the card navigates to the matching detail route. The card stacks four parts: a
 * header image with an optional badge, the title, partner and category rows, a dashed divider, and
 * a footer showing a date. The footer picks its label and date from the current time, the
 * voucher's validity start and end, and the excerpt's redemption time. Only voucher and excerpt
 * fields, the theme and string resources feed the layout, and the composable holds no state.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import at.upstream.core.common.ViewUtils
import at.upstream.digitalvoucher.VouchersActivity.VouchersScreen
import at.upstream.digitalvoucher.response.RedemptionWithVoucherExcerpt
import at.upstream.digitalvoucher.response.Voucher
import com.bumptech.glide.load.engine.DiskCacheStrategy
import gradient.GradientColors
import image.GradientImage
import model.Tag
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * Card showing a voucher, or a redemption when [excerpt] is given.
 * Clicking it opens the matching detail screen.
 */
@Composable
fun VoucherOrRedemptionCard(
    modifier: Modifier = Modifier,
    navController: NavController,
    voucher: Voucher,
    excerpt: RedemptionWithVoucherExcerpt? = null,
    hideBadge: Boolean = false
) {
    // The route depends only on whether excerpt is null, so the same voucher leads to different
    // screens: with voucher id 42 and no excerpt it opens "${VouchersScreen.DETAIL}/42", and with
    // an excerpt of id 7 it opens "${VouchersScreen.REDEMPTION}/7".
    ElevatedCard(
        modifier = modifier.clickable {
            if (excerpt == null) {
                navController.navigate("${VouchersScreen.DETAIL}/${voucher.id}")
            } else {
                navController.navigate("${VouchersScreen.REDEMPTION}/${excerpt.id}")
            }
        },
        elevation = CardDefaults.cardElevation(
            defaultElevation = 6.dp,
        ),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // The image fills the card width at a fixed 136dp height. Glide is asked for a
                // bitmap of at most 360x180 dp, converted to pixels, and uses CENTER_INSIDE
                // downsampling. The gradient colours come from the theme's surface and
                // primaryContainer.
                GradientImage(
                    model = voucher.imageUrl,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(136.dp),
                    requestOptions = {
                        RequestOptions()
                            .downsample(DownsampleStrategy.CENTER_INSIDE)
                            .override(ViewUtils.dpToPx(360), ViewUtils.dpToPx(180))
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .skipMemoryCache(false)
                    },
                    contentDescription = null,
                    gradientColors = GradientColors(
                        baseColor = MaterialTheme.colorScheme.surface,
                        highlightColor = MaterialTheme.colorScheme.primaryContainer,
                        brushEndOffset = 0.65f,
                        rotationDegree = -30f,
                        durationMillis = 350
                    )
                )
                // Only the first tag is checked, so a Tag.LAST_CHANCE in second place shows no
                // badge. Null or empty tags make firstOrNull yield null, so there is no badge in
                // those cases either.
                val tagLastChance = voucher.tags?.firstOrNull() == Tag.LAST_CHANCE
                if (tagLastChance && !hideBadge) {
                    // The parent Box aligns to TopStart, so the badge is drawn over the image's
                    // top-left corner. Only its bottom-end corner is rounded, by 12dp, so it sits
                    // flush against the card edges.
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .height(28.dp)
                            .width(90.dp)
                            .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 12.dp, bottomStart = 0.dp))
                            .background(MaterialTheme.colorScheme.primary)
                    ) {
                        Text(
                            text = stringResource(id = R.string.r),
                            color = Color.White,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                }
            }
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .padding(16.dp)
            ) {
                Text(
                    text = voucher.title,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = voucher.partner,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Each category gets its own row, in list order. An empty list renders no rows,
                // and the 16dp spacer above still stays.
                voucher.categories.forEach { category ->
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Formatted from R.string.n with the category name. It is read inside the
                        // loop because stringResource must be called during composition, not
                        // inside the semantics lambda.
                        val description =
                            stringResource(id = R.string.n, category.name)
                        Icon(
                            painter = painterResource(id = category.icon.resId),
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // clearAndSetSemantics replaces the text's own semantics with the
                        // formatted description. The icon has a null contentDescription, so
                        // accessibility services announce each row once, as that description.
                        Text(
                            text = category.name,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.clearAndSetSemantics {
                                contentDescription = description
                            },
                        )
                        // The weighted spacer takes the row's leftover width, which keeps the icon
                        // and text packed at the start.
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                // The dashed line is drawn along the top edge of a 1dp-high canvas, using 10px
                // dashes with 10px gaps. It spans only the width left inside the 16dp horizontal
                // padding.
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                ) {
                    drawLine(
                        color = Color.Gray,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f)
                    )
                }
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                // The footer has three cases. If now is before validFrom, it shows R.string.a0 and
                // the start date. Once valid with a redemption time, it shows R.string.P and that
                // time. Otherwise it shows R.string.b0 and validTo. The time is read during
                // composition, so the card switches cases only when it recomposes.
                if (OffsetDateTime.now() >= voucher.validFrom) {
                    // A non-null excerpt alone is not enough: an excerpt whose redeemedAt is null
                    // falls through to the validTo case. The null check also smart-casts excerpt
                    // and redeemedAt for the format call below.
                    if (excerpt?.redeemedAt != null) {
                        Text(
                            text = stringResource(id = R.string.P),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // The pattern comes from the voucher_date_format string resource.
                        // withZone(ZoneId.systemDefault()) makes the formatter convert the instant
                        // to the device's zone before printing. For example, 23:30 at offset
                        // +00:00 prints as the next day at 00:30 on a device at +01:00.
                        Text(
                            text = DateTimeFormatter.ofPattern(stringResource(id = R.string.voucher_date_format))
                                .withZone(ZoneId.systemDefault())
                                .format(excerpt.redeemedAt),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodySmall
                        )
                    } else {
                        // This is reached when the voucher is already valid and there is no
                        // redemption time, so the end of validity is shown.
                        Text(
                            text = stringResource(id = R.string.b0),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        // The same formatter setup as the redemption branch, applied to validTo,
                        // so the date is also shown in the device's zone.
                        Text(
                            text = DateTimeFormatter.ofPattern(stringResource(id = R.string.voucher_date_format))
                                .withZone(ZoneId.systemDefault())
                                .format(voucher.validTo),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                } else {
                    // A redemption time is ignored in this branch. While now is still before
                    // validFrom, the card shows the start date even if an excerpt carries
                    // redeemedAt.
                    Text(
                        text = stringResource(id = R.string.a0),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = DateTimeFormatter.ofPattern(stringResource(id = R.string.voucher_date_format))
                            .withZone(ZoneId.systemDefault())
                            .format(voucher.validFrom),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}
