package app.ui.components2

import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.material3.DatePicker as MaterialDatePicker

/**
 * The birth date dialog of the shop forms: opens on [initialDate] (epoch milliseconds), reports the
 * chosen day through [onDateSelected] when confirmed, and closes through [onDismissRequest].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DatePicker(
    initialDate: Long,
    onDateSelected: (Long) -> Unit,
    onDismissRequest: () -> Unit,
) {
    val state = rememberDatePickerState(initialSelectedDateMillis = initialDate)
    DatePickerDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(
                onClick = {
                    state.selectedDateMillis?.let(onDateSelected)
                    onDismissRequest()
                },
                content = DatePickerSingletons.confirmButtonContent,
            )
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest, content = DatePickerSingletons.dismissButtonContent)
        },
    ) {
        MaterialDatePicker(state = state)
    }
}
