/*
 * Shows the service contact screen from a fixed layout and title, with no other logic in the
 * activity.
 */
package at.upstream.citymobil.feature.service.sub.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint
import at.upstream.core.common.base.BaseActivity

@AndroidEntryPoint(BaseActivity::class)
class ServiceContactActivity : Hilt_ServiceContactActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_contact)
        setTitle(R.string.service_contact_title)
    }

    companion object {
        /**
         * Callers open the screen through this explicit intent, which carries no extras.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, ServiceContactActivity::class.java)
    }
}
