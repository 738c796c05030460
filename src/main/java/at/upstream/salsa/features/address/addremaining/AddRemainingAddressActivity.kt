/*
 * Hosts the add-remaining-address screen: onCreate inflates the panel layout and sets it as
 * content, so the binding field is usable only after that call.
 */
package at.upstream.salsa.features.address.addremaining

import at.upstream.salsa.base.BaseActivity

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentPanelBinding

@AndroidEntryPoint(BaseActivity::class)
class AddRemainingAddressActivity : Hilt_AddRemainingAddressActivity() {

    lateinit var binding: FragmentPanelBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
