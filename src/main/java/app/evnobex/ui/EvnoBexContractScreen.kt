/*
 * Renders an annual ticket contract from a ready-made UI state. It shows a scrollable column with
 * the contract type as a heading, then up to seven label/value rows, plus a loading indicator
 * driven by the state's loading flag. Each row goes through TicketContractInformation, which drops
 * both label and value when the value is empty, so a missing field leaves no gap.
 */
package app.evnobex.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components2.LoadingView
import at.upstream.salsa.compose.components.features.annualticketcontract.EvnoBexContractUiState
import at.upstream.salsa.resources.R

@Composable
fun EvnoBexContractScreen(
    screenState: EvnoBexContractUiState,
) {
    // Padding is applied before verticalScroll, so the inset stays fixed while the content scrolls
    // inside it; no bottom padding is set.
    Column(
        modifier =
            Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = screenState.evnoBexType,
            modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
            style = MaterialTheme.typography.titleMedium,
        )

        // Call order here is display order. Each row resolves its label from the string resource
        // id and disappears on its own when its value is empty.
        TicketContractInformation(R.string.annual_ticket_contract_number, screenState.contractNumber)
        TicketContractInformation(R.string.annual_ticket_contract_valid_from, screenState.validFrom)
        TicketContractInformation(R.string.annual_ticket_contract_valid_to, screenState.validTo)
        TicketContractInformation(R.string.annual_ticket_contract_validity_area, screenState.validityArea)
        TicketContractInformation(R.string.annual_ticket_contract_sepa_mandate_id, screenState.sepaMandateId)
        TicketContractInformation(R.string.annual_ticket_contract_price, screenState.price)
        TicketContractInformation(R.string.annual_ticket_contract_payment_type, screenState.paymentType)
    }

    // LoadingView is emitted after the column as a sibling, not inside it, so where it sits
    // relative to the details depends on the layout that hosts this screen.
    LoadingView(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(top = 16.dp),
        isLoading = screenState.isLoading,
    )
}

/** Shows a labelled value; nothing is shown when the value is empty. */
@Composable
fun TicketContractInformation(
    label: Int,
    value: String,
) {
    // Only the exact empty string hides the row; a value made of spaces still shows its label and
    // blank text.
    if (value != "") {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(label),
                modifier = Modifier.padding(top = 16.dp),
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                text = value,
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
