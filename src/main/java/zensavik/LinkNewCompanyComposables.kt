/*
 * Builds the screen for linking a company: a full-size surface holds a scrollable form with
 * company, personnel number and birth date fields, a terms text and a link button, with a loading
 * view drawn after the form. Every shown value comes from the LinkNewCompanyUiState passed in, and
 * user actions go to the LinkNewCompanyListener instead of changing that state here. The birth
 * date is edited in a dialog: clicking the birthdate field sets a local flag, DatePickerView then
 * shows the picker, and a chosen date is stored locally and passed to the listener.
 */
package zensavik

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components2.BirthdateTextField
import app.ui.components2.DataProtectionTermsText
import app.ui.components2.DatePicker
import app.ui.components2.LoadingView
import at.upstream.salsa.compose.components.features.zensavik.LinkNewCompanyUiState
import at.upstream.salsa.resources.R

@Composable
fun LinkNewCompanyScreen(screenState: LinkNewCompanyUiState, listener: LinkNewCompanyListener) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        LinkNewCompanyScreenContent(screenState, listener)
    }
}

@Composable
fun LinkNewCompanyScreenContent(screenState: LinkNewCompanyUiState, linkNewCompanyListener: LinkNewCompanyListener) {
    val focusManager = LocalFocusManager.current
    // The picker date is seeded once from the stored value, or from the default when that is null.
    // Because it is remembered, later changes to screenState.birthDate do not reset it; only a
    // date picked in the dialog does.
    val dateState = remember { mutableLongStateOf(screenState.birthDate.valueInMillis ?: screenState.birthDate.defaultValueInMillis) }
    // Local flag read by DatePickerView, which shows the dialog while it is true.
    val datePickerState = remember { mutableStateOf(false) }
    // Renders nothing while the flag is false.
    DatePickerView(datePickerState, dateState, linkNewCompanyListener, focusManager)
    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 0.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.z0),
        )
        CompanyTextField(
            modifier = Modifier.padding(top = 32.dp),
            value = "Example Transit",
        )
        // A null personnel number shows as empty text. Each edit goes straight to the listener, so
        // new text appears only after the caller updates screenState.
        PersonnelNumberTextField(value = screenState.personnelNumber ?: "", validity = screenState.isPersonnelNumberValid, onNumberUpdate = linkNewCompanyListener::onNumberChange)
        // Clicking opens the picker instead of taking typed input. Clearing focus takes focus away
        // from the personnel number field.
        BirthdateTextField(value = screenState.birthDate.valueFormatted ?: "", validity = screenState.birthDate.isValid, onClick = {
            datePickerState.value = true
            focusManager.clearFocus()
        })
        Spacer(modifier = Modifier.weight(1f))
        DataProtectionTermsText(
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            onDataProtectionLinkClick = linkNewCompanyListener::onDataProtectionLinkClicked,
        )
        LinkButtonView(screenState.isLinkButtonEnabled, linkNewCompanyListener::onLinkButtonPressed)
    }
    // Composed after the Column in the same Surface, so it is laid over the form. It fills the
    // screen, and isLoading decides whether it shows.
    LoadingView(
        modifier = Modifier.fillMaxSize().padding(top = 16.dp),
        isLoading = screenState.isLoading,
    )
}

// Shows the date picker while the flag in state is set
@Composable
fun DatePickerView(state: MutableState<Boolean>, dateState: MutableLongState, linkNewCompanyListener: LinkNewCompanyListener, focusManager: FocusManager) {
    if (state.value) {
        // A picked date updates the local date and notifies the listener but leaves the flag set.
        // Only onDismissRequest sets it back to false.
        DatePicker(
            initialDate = dateState.longValue,
            onDateSelected = { millis ->
                dateState.longValue = millis
                linkNewCompanyListener.onDateSelected(millis)
                focusManager.clearFocus()
            },
            onDismissRequest = {
                state.value = false
                focusManager.clearFocus()
            },
        )
    }
}

/**
 * Full-width button whose label comes from LinkNewCompanySingletons.linkButtonContent. While
 * isLinkButtonEnabled is false the button is disabled, so onLinkButtonPressed is not called.
 */
@Composable
fun LinkButtonView(isLinkButtonEnabled: Boolean, onLinkButtonPressed: () -> Unit) {
    Button(
        onClick = onLinkButtonPressed,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 24.dp)
            .fillMaxWidth(),
        enabled = isLinkButtonEnabled,
        content = LinkNewCompanySingletons.linkButtonContent,
    )
}
