/*
 * Draws one toggleable filter chip per zip code and tracks each selection by index in the caller's
 * parallel selected list. A click reports the zip code and then flips that index's flag, and the
 * check icon fades in or out with the flag. Chips and spacers go straight into the caller's
 * layout.
 */
package at.upstream.digitalvoucher

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import at.upstream.digitalvoucher.response.ZipCode

class ZipCodeChipsContent(
    private val zipCodes: List<ZipCode>,
    private val selected: MutableList<Boolean>,
    private val onZipCodeSelected: (ZipCode) -> Unit
) {

    @Composable
    fun Content() {
        // selected needs at least as many entries as zipCodes, or selected[i] throws.
        zipCodes.forEachIndexed { i, zipCode ->
            FilterChip(
                modifier = Modifier.animateContentSize(),
                selected = selected[i],
                onClick = { onZipCodeSelected(zipCode); selected[i] = !selected[i] },
                label = {
                    Text(
                        text = zipCode.value
                    )
                },
                leadingIcon = {
                    AnimatedVisibility(
                        visible = selected[i],
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Check,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    }
                }
            )

            // An 8 dp gap follows every chip, including the last one, so three zip codes give
            // three chips and three spacers.
            Spacer(Modifier.width(8.dp))
        }

    }

}
