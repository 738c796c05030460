/*
 * Shows the profile layout and builds the Intent that opens this screen, with extras that tell the
 * hosted fragment what to show.
 */
package at.upstream.citymobil.feature.user2.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.StringRes

import at.upstream.citymobil.common.base.BaseActivity
import at.wienerlinien.wienmobillab.R

class ProfileActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
    }

    companion object {
        /**
         * openFragment is stored under the key "openContactData", which
         * ProfileFragment.onViewCreated reads: "openContactData" opens contact data,
         * "openPasswordChange" opens the password change, and any other value, including null,
         * shows only the settings list.
         */
        fun createIntent(
            context: Context,
            openFragment: String?,
            scrollToAddress: Boolean = false,
            forceAcceptTerms: Boolean = false,
            @StringRes errorResId: Int? = null,
            errorCode: String? = null
        ): Intent {
            return Intent(context, ProfileActivity::class.java)
                .putExtra("openContactData", openFragment)
                .putExtra("scrollToAddress", scrollToAddress)
                .putExtra("forceAcceptTerms", forceAcceptTerms)
                .putExtra("showErrorMessage", errorResId)
                .putExtra("showErrorCode", errorCode)
        }
    }
}
