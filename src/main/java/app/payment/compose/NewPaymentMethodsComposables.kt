/*
 * Shows new payment options as a two-column grid of clickable cards, each with an icon and a
 * title. NewPaymentMethods shows nothing for an empty list and otherwise can add a heading before
 * handing the options to NewPaymentOptionItems. That function splits the options into rows of
 * equal-weight items. Each item reports its brand to the click callback only when the option is
 * enabled.
 */
package app.payment.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import at.upstream.salsa.models.payment.PaymentBrand
import at.upstream.salsa.resources.R
import app.ui.components2.CardItem

@Composable
fun PaymentOptionContent(option: NewPaymentOptionUiState) {

    // Create grayscale filter
    val colorMatrix = remember {
        ColorMatrix().apply {
            setToSaturation(0f)
        }
    }
    val grayscaleFilter = ColorFilter.colorMatrix(colorMatrix)

    Column(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Disabled options still show their icon, drawn through the grayscale filter, while
        // enabled options get no filter.
        Image(
            painter = painterResource(option.icon),
            contentDescription = option.title,
            modifier = Modifier.size(36.dp),
            colorFilter = if (!option.isEnabled) grayscaleFilter else null
        )
        Text(
            text = option.title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Medium
        )
    }
}

@Composable
fun NewPaymentMethods(
    modifier: Modifier,
    showTitle: Boolean,
    newPaymentOptions: List<NewPaymentOptionUiState>,
    onPaymentMethodClick: (PaymentBrand) -> Unit
) {
    // An empty list emits nothing at all, so the title is not shown either.
    if (newPaymentOptions.isEmpty()) return
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start
    ) {
        if (showTitle) {
            Text(
                text = stringResource(R.string.x2),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Light
            )
            // Padding on every side of an empty Spacer makes it 24dp tall, which separates the
            // heading from the grid.
            Spacer(modifier = Modifier.padding(12.dp))
        }
        NewPaymentOptionItems(newPaymentOptions, onPaymentMethodClick)
    }
}

@Composable
fun NewPaymentOptionItem(
    modifier: Modifier,
    option: NewPaymentOptionUiState,
    onClick: (PaymentBrand) -> Unit
) {
    // The card still accepts clicks when the option is disabled, but the brand is passed to the
    // callback only for enabled options.
    CardItem(modifier = modifier.padding(bottom = 6.dp), onClick = {
        if (option.isEnabled) onClick(option.brand)
    }) {
        PaymentOptionContent(option)
    }
}


@Composable
fun NewPaymentOptionItems(
    options: List<NewPaymentOptionUiState>,
    onClick: (PaymentBrand) -> Unit
) {
    val itemSpacing = 6.dp
    // Rows are spaced 10dp apart because each card adds 6dp of bottom padding, so the visible gap
    // is 16dp, matching the horizontal spacing.
    val rowSpacing = 16.dp - itemSpacing

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(rowSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        for (rowItems in options.chunked(2)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                for (option in rowItems) {
                    NewPaymentOptionItem(Modifier.weight(1f), option, onClick)
                }
                // chunked(2) leaves a one-item chunk only as the last row when the count is odd.
                // For example, 5 options give rows of 2, 2 and 1, and the weighted spacer keeps
                // that lone card at half width instead of stretching it.
                if (rowItems.size % 2 != 0) {
                    // Add an empty space for the remaining half
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
