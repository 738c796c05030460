/*
 * Renders a scrollable, padded column that holds only the list of new payment methods from the
 * given screen state. The list's title is hidden, and each option click is forwarded to the
 * listener's onNewPaymentOptionClicked.
 */
package app.payment.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import at.upstream.salsa.compose.components.features.payment.SelectNewPaymentMethodUiState

@Composable
fun SelectNewPaymentMethodScreen(
    screenState: SelectNewPaymentMethodUiState,
    listener: NewPaymentOptionListener,
) {
    // Scrolling is applied before the padding, so the 16 dp side and 24 dp top and bottom insets
    // sit inside the scrolled content.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(
                horizontal = 16.dp,
                vertical = 24.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The method reference is passed as the last positional argument and receives the clicked
        // option's brand.
        NewPaymentMethods(
            modifier = Modifier.fillMaxWidth(),
            showTitle = false,
            newPaymentOptions = screenState.newOptions,
            listener::onNewPaymentOptionClicked,
        )
    }
}
