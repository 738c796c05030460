/*
 * Renders a centered Material 3 top app bar with the title and a back arrow whose click calls
 * onNavigateBack. Passing a behavior ties the bar to that TopAppBarScrollBehavior so it reacts to
 * scrolling content, and null leaves it fixed.
 */
package app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The opt-in is required because CenterAlignedTopAppBar and TopAppBarScrollBehavior are
 * experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UpstreamTopAppBar(
        modifier: Modifier = Modifier,
        behavior: TopAppBarScrollBehavior? = null,
        title: String,
        subtitle: String? = null,
        description: String? = null,
        onNavigateBack: () -> Unit
) {
    CenterAlignedTopAppBar(
            modifier = modifier,
            title = {
                Text(text = title)
            },
            navigationIcon = {
                IconButton(onClick = onNavigateBack) {
                    // Accessibility services read this contentDescription aloud for the back
                    // button.
                    Icon(
                            imageVector = Icons.Filled.ArrowBack,
                            contentDescription = "Back Navigation"
                    )
                }
            },
            scrollBehavior = behavior
    )
}
