/*
 * Draws an update screen: the logo, an illustration, the versioncheck_forceupdate_message text and
 * an update button, stacked in one column and centred horizontally. The composable keeps no state
 * and takes no action itself. Every button tap goes to the onClick callback that the caller
 * supplies.
 */
package at.upstream.citymobil.feature.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import at.wienerlinien.wienmobillab.R

@Composable
fun UpdateScreen(onClick: () -> Unit) {
    // Surface supplies the Material content colour that the Text children below draw with.
    Surface {
        // The translucent grey background covers the whole screen. 32 dp of outer padding and 32
        // dp of spacing separate the four children.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.grey_transparent))
                .padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // With contentDescription set to null, accessibility services skip both images, so
            // only the two texts are read out.
            Image(
                painter = painterResource(R.drawable.logo_citymobil),
                contentDescription = null
            )
            Image(
                painter = painterResource(R.drawable.img_force_update),
                contentDescription = null
            )
            Text(text = stringResource(id = R.string.versioncheck_forceupdate_message))
            // The button spans the full width inside the padding, and each tap calls the caller's
            // onClick.
            Button(onClick = { onClick() }, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(R.string.versioncheck_forceupdate_updatebtn))
            }
        }
    }
}
