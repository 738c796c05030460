/*
 * Builds the Intent that a caller starts to begin authentication.
 */
package auth

import android.content.Context
import android.content.Intent

interface AuthIntentFactory {

    fun createAuthIntent(context: Context): Intent
}
