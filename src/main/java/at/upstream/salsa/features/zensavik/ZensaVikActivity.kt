/*
 * Hosts the company-linking navigation flow. It sets a layout from a view binding, loads the
 * navigation graph into the nav host and copies each destination's label into the activity title.
 * Fragments in the flow use its dialog and snackbar helpers to show messages.
 */
package at.upstream.salsa.features.zensavik

import at.upstream.salsa.base.BaseActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.navigation.findNavController
import at.upstream.salsa.databinding.CompanyLinkingBinding
import at.upstream.salsa.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class ZensaVikActivity : Hilt_ZensaVikActivity() {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ZensaVikActivity::class.java)
        }
    }

    /**
     * Lazy, so the layout is inflated on first access, and onCreate and showSnackbar share the
     * same root view.
     */
    val binding: CompanyLinkingBinding by lazy { CompanyLinkingBinding.inflate(layoutInflater) }

    fun showErrorDialog(message: String) {
        MaterialAlertDialogBuilder(this)
            .setMessage(message)
            .setPositiveButton(at.upstream.salsa.resources.R.string.dialog_positive_button) { _, _ -> }
            .show()
    }


    fun showSnackbar(text: String) {
        val snack: Snackbar = Snackbar.make(binding.root, text, Snackbar.LENGTH_SHORT)
        // Found by Material's text id; the safe call leaves the line limit unchanged if the view
        // is missing.
        val tv = snack.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        tv?.maxLines = 3
        snack.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // This lookup needs the content view that setContentView installed just before it.
        val navHostFragment = this.findNavController(R.id.nav_host_fragment)
        navHostFragment.setGraph(R.xml.nav_company_linking)
        navHostFragment.addOnDestinationChangedListener { _, destination, arguments ->
            this.setTitle(destination.label)
        }
    }
}
