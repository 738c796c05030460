/*
 * Builds the monitor legend as a vertical list of icon-and-text entries. Each entry comes from the
 * private LegendTextCard, which takes a title string, a description string and a drawable
 * resource. MonitorLegend always shows the realtime-data and barrier-free entries. It adds a third
 * entry only when FlavorHelper reports one of two build flavors. A 16 dp spacer comes before every
 * entry, so the first entry sits 16 dp below the column top and the gaps between entries are even.
 */
package app.legend

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import at.upstream.citymobil.config.FlavorHelper
import at.wienerlinien.wienmobillab.R

@Composable
fun MonitorLegend() {
    Column(
        modifier = Modifier
            .padding(bottom = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Spacer(modifier = Modifier.height(16.dp))

        LegendTextCard(
            R.string.legend_overview_realtime_data_title,
            R.string.legend_overview_realtime_data_description,
            R.drawable.ic_livedata_number
        )

        Spacer(modifier = Modifier.height(16.dp))

        LegendTextCard(
            R.string.legend_overview_barrierfree_title,
            R.string.legend_overview_barrierfree_description,
            R.drawable.ic_accessible_dot
        )

        // The folding-ramp entry and its spacer appear only in these two flavors. In any other
        // build the column ends after the barrier-free entry, followed by the 4 dp bottom padding.
        if (FlavorHelper.isWienmobilBuild || FlavorHelper.isWienmobilLabBuild) {
            Spacer(modifier = Modifier.height(16.dp))
            LegendTextCard(
                R.string.legend_overview_foldingramp_tile,
                R.string.legend_overview_foldingramp_description,
                R.drawable.ic_accesssible_line
            )
        }
    }
}

@Composable
private fun LegendTextCard(
    @StringRes title: Int,
    @StringRes description: Int,
    icon: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
            .padding(horizontal = 24.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painterResource(icon),
            contentDescription = null,
            modifier = Modifier.padding(end = 16.dp)
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
                // Merge title and description into one accessibility node
                .semantics(mergeDescendants = true) {},
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(title),
                Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.titleMedium
            )

            Spacer(modifier = Modifier.height(8.dp))

            // The description fills the rest of the column, whose height is bounded by the
            // intrinsic-size modifiers above.
            Text(
                text = stringResource(id = description),
                Modifier.fillMaxSize(),
                style = MaterialTheme.typography.bodyMedium
            )


            // Adds 8 dp below the description inside each entry, on top of the 16 dp spacer before
            // the next entry.
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
