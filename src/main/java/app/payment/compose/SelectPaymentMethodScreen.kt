/*
 * Renders a scrollable payment-method picker from a single SelectPaymentMethodUiState. Saved
 * options appear first as clickable cards, then the new-method brands, then a LoadingView driven
 * by isLoading. The screen keeps no state of its own. Taps go to the PaymentOptionListener: a
 * saved card reports its id through onPaymentOptionSelected, and a brand goes to onBrandSelected.
 */
package app.payment.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.components2.CardItem
import app.ui.components2.LoadingView
import at.upstream.salsa.compose.components.features.payment.SelectPaymentMethodUiState
import at.upstream.salsa.resources.R

@Composable
fun SelectPaymentMethodScreen(
  screenState: SelectPaymentMethodUiState,
  listener: PaymentOptionListener,
) {
  // The whole Column scrolls, so saved and new methods share one scroll position; the two
  // positional padding values are 16dp horizontal and 24dp vertical.
  Column(
    Modifier
      .verticalScroll(rememberScrollState())
      .fillMaxSize()
      .padding(
        16.dp,
        24.dp,
      ),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    ExistingPaymentMethodsContent(
      Modifier.fillMaxWidth(),
      screenState.options,
      listener,
    )

    // showTitle is true only when saved options exist, so with an empty options list the
    // new-method section is passed false.
    NewPaymentMethods(
      modifier = Modifier.fillMaxWidth(),
      showTitle = screenState.options.isNotEmpty(),
      newPaymentOptions = screenState.newOptions,
      onPaymentMethodClick = listener::onBrandSelected,
    )
  }
  // LoadingView is emitted after the Column rather than inside it, so it is not part of the
  // scrolled content.
  LoadingView(
    modifier = Modifier
      .fillMaxSize()
      .padding(top = 16.dp),
    isLoading = screenState.isLoading,
  )
}

@Composable
private fun ExistingPaymentMethodsContent(
  modifier: Modifier,
  options: List<PaymentOptionUiState>,
  listener: PaymentOptionListener,
) {
  // With no saved options nothing is emitted, so the heading, the spacer and the 18dp bottom
  // padding all disappear too.
  if (options.isEmpty()) {
    return
  }
  Column(
    modifier
      .padding(bottom = 18.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Text(
      text = stringResource(R.string.y2),
      color = MaterialTheme.colorScheme.onSurface,
      fontWeight = FontWeight.Light,
      style = MaterialTheme.typography.headlineSmall,
    )
    Spacer(modifier = Modifier.padding(12.dp))
    // 16dp - 6dp gives 10dp of spacing; with each card's 6dp bottom padding, the gap between cards
    // comes to 16dp, and the last card keeps 6dp below it.
    Column(
      verticalArrangement =
        Arrangement.spacedBy(
          16.dp - 6.dp,
        ),
      horizontalAlignment = Alignment.Start,
    ) {
      for (option in options) {
        PaymentOptionItem(option, listener)
      }
    }
  }
}

@Composable
private fun PaymentOptionItem(
  option: PaymentOptionUiState,
  listener: PaymentOptionListener,
) {
  CardItem(
    modifier = Modifier
      .fillMaxWidth()
      .padding(bottom = 6.dp),
    onClick = { listener.onPaymentOptionSelected(option.id) },
  ) {
    Content(option)
  }
}

@Composable
private fun Content(option: PaymentOptionUiState) {
  Row(
    modifier = Modifier.padding(16.dp),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
  ) {
    // The icon's content description is option.maskedPanDescription, which gives the image a
    // spoken label.
    Image(
      painter = painterResource(option.icon),
      contentDescription = option.maskedPanDescription,
      modifier = Modifier.size(24.dp),
    )
    Spacer(modifier = Modifier.size(16.dp))
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Text(
        text = option.title,
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.bodyMedium,
      )
      Spacer(modifier = Modifier.size(4.dp))
      // maskedPan and validUntil sit directly under each other, with no spacer like the 4dp one
      // under the title.
      Text(
        text = option.maskedPan,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodySmall,
      )
      Text(
        text = option.validUntil,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodySmall,
      )
    }
  }
}
