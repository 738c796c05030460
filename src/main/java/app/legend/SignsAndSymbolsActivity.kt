/*
 * Shows SignsAndSymbolsScreen as the whole content of an activity, wrapped in AppTheme so it uses
 * the app's theme.
 */
package app.legend

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Surface
import theme.AppTheme

class SignsAndSymbolsActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                // Surface supplies the themed background and content color behind the screen.
                Surface {
                    SignsAndSymbolsScreen()
                }
            }
        }
    }
}
