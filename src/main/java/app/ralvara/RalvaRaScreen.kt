/*
 * Renders a form where the user enters a number, picks a birth date in a dialog, types a postal
 * code, ticks a privacy checkbox and submits. Every shown value and validity flag is read from the
 * passed RalvaRaUiState, and every edit goes out through TicketFormCallbacks. The screen keeps
 * only two pieces of local state: the selected date in milliseconds and whether the date dialog is
 * open. A loading view is drawn over the form when isLoading is set.
 */
package app.ralvara

import android.annotation.SuppressLint
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Checkbox
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components2.BirthdateTextField
import app.ui.components2.DatePicker
import app.ui.components2.LoadingView
import at.upstream.salsa.compose.components.features.ralvara.RalvaRaUiState
import at.upstream.salsa.resources.R

@SuppressLint("WeekBasedYear")
@Composable
fun RalvaRaScreen(
    screenState: RalvaRaUiState,
    listener: TicketFormCallbacks,
) {
    val focusManager = LocalFocusManager.current
    // The initial value comes from the state's birth date, or from defaultValueInMillis when that
    // is null. Because remember has no key, later changes to screenState.birthDate do not reset
    // this value; only a selection in the picker updates it.
    val millisSelected = remember { mutableLongStateOf(screenState.birthDate.valueInMillis ?: screenState.birthDate.defaultValueInMillis) }
    val openDialog = remember { mutableStateOf(false) }

    // The dialog is composed only while openDialog is true, and it sits outside the Scaffold.
    // onDateSelected stores the pick locally and forwards it to the listener. The dialog closes
    // through onDismissRequest, which resets the flag.
    if (openDialog.value) {
        DatePicker(
            initialDate = millisSelected.longValue,
            onDateSelected = {
                millisSelected.longValue = it
                listener.onBirthDateChanged(it)
                focusManager.clearFocus()
            },
            onDismissRequest = {
                openDialog.value = false
                focusManager.clearFocus()
            }
        )
    }
    // Tapping the navigation icon in the top bar calls listener.onClose.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = TicketComposables.titleLambda,
                navigationIcon = {
                    IconButton(onClick = { listener.onClose() }) {
                        TicketComposables.iconLambda()
                    }
                }
            )
        }
    ) { paddingValues ->

        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = paddingValues.calculateTopPadding())
                // Tapping outside the input fields clears focus.
                .pointerInput(Unit) { detectTapGestures(onTap = { focusManager.clearFocus() }) }
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                stringResource(R.string.n0),
                modifier = Modifier.padding(top = 16.dp)
            )
            // A null number from the state is shown as an empty field. Validity is passed straight
            // through, so the field only displays the result the state already computed.
            DalreBexNumberTextField(
                modifier = Modifier.padding(top = 16.dp),
                value = screenState.dalreBexNumberText ?: "",
                validity = screenState.isDalreBexNumberValid,
                onNumberUpdate = { listener.onTicketNumberChanged(it) }
            )
            // This field shows the formatted date and is edited only through the picker. A tap
            // opens the dialog and clears focus, so a keyboard opened by another field does not
            // stay up.
            BirthdateTextField(
                modifier = Modifier.padding(top = 8.dp),
                value = screenState.birthDate.valueFormatted ?: "",
                validity = screenState.birthDate.isValid,
                onClick = {
                    openDialog.value = true
                    focusManager.clearFocus()
                }
            )

            PostalCodeTextField(
                modifier = Modifier.padding(top = 8.dp),
                value = screenState.postalCode,
                validity = screenState.isPostalCodeValid,
                onCodeUpdate = { listener.onPostalCodeChanged(it) }
            )
            Spacer(Modifier.weight(1f))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The checkbox reflects isCheckboxChecked from the state. A toggle only notifies
                // the listener, so the box changes only after the state is updated.
                Checkbox(
                    checked = screenState.isCheckboxChecked,
                    onCheckedChange = { listener.onToggle(it) }
                )
                DataPrivacyText { listener.onDataPrivacyClick() }
            }
            // Whether the button is enabled depends solely on isLinkButtonEnabled from the state;
            // the screen does no validation of its own before calling onSubmit.
            Button(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 24.dp)
                    .fillMaxWidth(),
                enabled = screenState.isLinkButtonEnabled,
                onClick = { listener.onSubmit() },
                content = TicketComposables.buttonLambda
            )
        }
        // Because this comes after the Column in the Scaffold content, it is drawn on top of the
        // form, offset by the top bar's padding.
        LoadingView(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = paddingValues.calculateTopPadding()),
            isLoading = screenState.isLoading,
        )
    }
}
