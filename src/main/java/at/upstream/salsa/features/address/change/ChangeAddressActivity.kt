/*
 * Starts the change-address navigation flow. It copies up to four optional extras from the
 * launching intent into a bundle and sets change_address_graph with that bundle as its start
 * arguments.
 */
package at.upstream.salsa.features.address.change

import at.upstream.salsa.base.BaseActivity

import android.os.Bundle
import androidx.navigation.findNavController
import at.upstream.salsa.R
import at.upstream.salsa.api.services.entities.user.ApiAddress
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.RootLinearBinding

@AndroidEntryPoint(BaseActivity::class)
class ChangeAddressActivity : Hilt_ChangeAddressActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = RootLinearBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This lookup must come after setContentView, because the nav host view lives in the
        // layout inflated just above.
        val navController = findNavController(R.id.nav_host_fragment)
        val args = Bundle()

        // Each extra is copied only when present under the same key, so missing ones are absent
        // from the arguments rather than stored as null.
        val addressType = intent.getStringExtra("addressType")
        addressType?.let { args.putString("addressType", it) }
        val invoiceId = intent.getStringExtra("invoiceId")
        invoiceId?.let { args.putString("invoiceId", it) }
        val standardAddress = intent.getParcelableExtra<ApiAddress>("standardAddress")
        standardAddress?.let { args.putParcelable("standardAddress", it) }
        val alternativeAddress = intent.getParcelableExtra<ApiAddress>("alternativeAddress")
        alternativeAddress?.let { args.putParcelable("alternativeAddress", it) }

        navController.setGraph(R.xml.change_address_graph, args)
    }
}
