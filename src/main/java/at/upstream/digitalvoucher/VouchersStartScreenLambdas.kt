/*
 * Holds composable content as properties of an object, so callers pass these lambdas in as
 * content. startScreenHostLambda builds the full start screen with a FilterViewModel and a
 * NavController. introLambda and introCopyLambda have a LazyItemScope receiver, so they can only
 * run as content inside a lazy list. Each renders a headline from R.string.x0 above body text from
 * R.string.z in a padded, top-aligned column.
 */
package at.upstream.digitalvoucher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController

object VouchersStartScreenLambdas {

    /**
     * viewModel() returns the FilterViewModel held by the nearest ViewModelStoreOwner, and
     * rememberNavController keeps one controller across recompositions, so recomposing this lambda
     * does not reset either.
     */
    val startScreenHostLambda: @Composable () -> Unit = {
        val viewModel = viewModel<FilterViewModel>()
        val navHostController = rememberNavController()
        VouchersStartscreenContent(viewModel, navHostController)
    }

    /**
     * The outer padding gives 16dp at the sides and 24dp above and below the text block.
     */
    val introLambda: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.x0),
                style = MaterialTheme.typography.headlineLarge
            )
            // The 16dp top padding keeps the body text apart from the headline.
            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(id = R.string.z),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    /**
     * Uses the same layout and string resources as introLambda, so a change to one leaves them out
     * of step unless both are edited.
     */
    val introCopyLambda: @Composable LazyItemScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.x0),
                style = MaterialTheme.typography.headlineLarge
            )
            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(id = R.string.z),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }


}
