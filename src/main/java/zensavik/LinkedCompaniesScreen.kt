/*
 * Renders the linked-companies screen from a LinkedCompaniesUiState. With no items and no load
 * running, it shows an empty-state view with a cancel button. Otherwise it shows a lazy list of
 * company rows, and LoadingView is composed after the content in every state. A row tap sends the
 * item id to ZensaVikListener.onCompanySelected, but the list drops taps while isLoading is true.
 * LinkedCompaniesScreen itself only wraps the content in a full-size Surface with the background
 * colour.
 */
package zensavik

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.ui.components2.LoadingView

import at.upstream.salsa.compose.components.features.zensavik.LinkedCompaniesUiState
import at.upstream.salsa.resources.R

/**
 * The whole column is clickable and reports item.id. The unlink icon has no click handler of its
 * own, so tapping it triggers the same selection as tapping anywhere else in the row.
 */
@Composable
private fun LinkedCompanyRow(
    item: LinkedCompaniesItem,
    onCompanyClick: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onCompanyClick(item.id) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(top = 12.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {

            // When resourceId is null, a 24dp spacer stands in for the image, so the text columns
            // line up across rows with and without an image.
            item.resourceId?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.width(24.dp)
                )
            } ?: Spacer(modifier = Modifier.size(24.dp))
            Spacer(modifier = Modifier.size(16.dp))
            // weight(1f) gives the text column all the width left over after the fixed 24dp and
            // 16dp pieces, which keeps the unlink icon at the end of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.employeeNumber,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.size(8.dp))
                Text(
                    text = item.groupCompanyId,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Spacer(modifier = Modifier.size(16.dp))
            Icon(
                painter = painterResource(R.drawable.ic_unlink),
                contentDescription = "Unlink company",
                modifier = Modifier.size(24.dp),
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
        // Every row ends with a divider, including the last one in the list.
        Divider(color = MaterialTheme.colorScheme.outlineVariant)
    }
}

@Composable
private fun EmptyContent(listener: ZensaVikListener) {
    Column(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column the height left after the button, so the image and message
        // are centred in that space and the button sits below them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(R.drawable.img_no_linked_companies),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 72.dp)
                    .align(Alignment.CenterHorizontally)
            )
            Spacer(modifier = Modifier.size(16.dp))
            Text(
                text = stringResource(R.string.linked_companies_empty),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // Cancel is the only action offered in the empty state, and it goes straight to
        // listener.onCancel.
        Button(
            onClick = listener::onCancel,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .fillMaxWidth(),
            content = LinkedCompaniesSingletons.cancelButtonContent
        )
    }
}

@Composable
private fun LinkedCompaniesList(
    companies: List<LinkedCompaniesItem>,
    isLoading: Boolean,
    listener: ZensaVikListener
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
    ) {
        // Rows are built by index with no key, so each row's identity follows its position in the
        // list.
        items(companies.size) { index ->
            LinkedCompanyRow(
                item = companies[index],
                onCompanyClick = {
                    // Selection is ignored while loading
                    if (isLoading.not()) {
                        listener.onCompanySelected(it)
                    }
                },
            )
        }
    }
}

@Composable
internal fun LinkedCompaniesScreen(
    screenState: LinkedCompaniesUiState,
    listener: ZensaVikListener,
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        LinkedCompaniesScreenContent(screenState, listener)
    }
}

@Composable
private fun LinkedCompaniesScreenContent(
    screenState: LinkedCompaniesUiState,
    listener: ZensaVikListener
) {
    // There are three cases. Empty and not loading shows the empty view. Non-empty shows the list,
    // even while loading, with selection disabled. Empty and loading shows neither branch, so
    // LoadingView is the only thing composed.
    if (screenState.items.isEmpty() && screenState.isLoading.not()) {
        EmptyContent(listener)
    } else if (screenState.items.isNotEmpty()) {
        LinkedCompaniesList(screenState.items, screenState.isLoading, listener)
    }
    // LoadingView sits outside the if/else, so it is composed in all three cases and receives
    // isLoading directly. Because it comes after the content, it is drawn above the list or the
    // empty view.
    LoadingView(
        Modifier
            .fillMaxSize()
            .padding(top = 16.dp),
        screenState.isLoading
    )
}
