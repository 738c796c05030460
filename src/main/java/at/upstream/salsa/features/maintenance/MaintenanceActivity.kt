/*
 * Shows a maintenance screen. It sets the maintenance title and shows an optional caption taken
 * from the launching intent. Tapping the button closes the screen.
 */
package at.upstream.salsa.features.maintenance

import at.upstream.salsa.base.BaseActivity

import android.os.Bundle
import app.ui.binding.ButtonBinding
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.setVisible
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class MaintenanceActivity : Hilt_MaintenanceActivity() {

    private lateinit var binding: ButtonBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.maintenance_title)

        // The caption is only made visible when the caller supplied ARG_MAINTENANCE_TEXT. Without
        // that extra, the caption keeps whatever visibility the layout gives it.
        val extraText = intent.getStringExtra(ARG_MAINTENANCE_TEXT)
        extraText?.let {
            val captionText = binding.captionText
            captionText.setVisible()
            captionText.text = extraText
        }

        binding.actionButton.setOnClickListener { finish() }
    }

    companion object {
        const val ARG_MAINTENANCE_TEXT = "ARG_MAINTENANCE_TEXT"
    }
}
