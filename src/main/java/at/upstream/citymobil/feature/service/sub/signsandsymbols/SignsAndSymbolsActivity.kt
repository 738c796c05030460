/*
 * Shows the signs-and-symbols legend. onCreate inflates the view binding, sets the legend title
 * and the default navigation, then renders the SignsAndSymbolsScreen composable inside the
 * binding's compose container.
 */
package at.upstream.citymobil.feature.service.sub.signsandsymbols

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.binding.ServiceSignsBinding
import at.upstream.core.common.base.BaseActivity
import at.wienerlinien.wienmobillab.R
import app.legend.SignsAndSymbolsScreen

class SignsAndSymbolsActivity : BaseActivity() {

    companion object {
        fun createIntent(context: Context) = Intent(context, SignsAndSymbolsActivity::class.java)
    }

    /**
     * Inflated on first access, which is the setContentView call in onCreate;
     * LazyThreadSafetyMode.NONE skips locking, so this first access must happen on one thread.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) {
        ServiceSignsBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.legend_overview_title)
        setDefaultNavigation()
        binding.cvSignsAndSymbolsContainer.setContent {
            SignsAndSymbolsScreen()
        }
    }
}
