/*
 * Builds a sample form screen whose buttons exercise widget behaviour: toggling an end icon,
 * enabling and disabling an input, showing and clearing an error, scrolling an input into view and
 * opening two dialogs. All handlers work on the single binding inflated in onCreate, which must be
 * set before any of them runs.
 */
package at.upstream.salsa.features.widget

import android.os.Bundle
import at.upstream.salsa.base.BaseActivity
import at.upstream.salsa.resources.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ui.binding.FormNestedScrollBinding
import app.extensions.requestVisibleOnScreen

class WidgetActivity : BaseActivity() {

    private lateinit var binding: FormNestedScrollBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormNestedScrollBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setTitle("Widgets")

        // Endicon button
        updateEndIconState(true)

        // Input disable button
        binding.fifthButton.setOnClickListener {
            toggleInputEnabled(binding)
        }

        binding.primaryButton.setOnClickListener {
            showFooBarDialog()
        }

        binding.secondInputLayout.setOnClickListener {
            showLoremDialog()
        }

        binding.secondaryButton.setOnClickListener {
            togglePickerError(binding)
        }

        binding.tertiaryButton.setOnClickListener {
            showPicker(binding)
        }


    }

    /**
     * Each click applies the captured state and then replaces the listener with one holding the
     * opposite state, so clicks alternate: starting from true, the first click activates the icon,
     * the second deactivates it, the third activates it again.
     */
    private fun updateEndIconState(state: Boolean) {
        // Change the end icon state
        binding.fourthButton.setOnClickListener {
            // Apply the current end icon state
            binding.firstInputLayout.setEndIconActivated(state)
            // Set the next end icon state
            updateEndIconState(!state)
        }
    }

    /**
     * Both buttons have empty handlers and so only close the dialog; setCancelable(false) stops
     * back presses and outside taps from closing it.
     */
    private fun showFooBarDialog() {
        // fire dialog on click
        MaterialAlertDialogBuilder(this@WidgetActivity)
            .setTitle("Foo bar")
            .setMessage("Lorem ipsum dolor sit something something something")
            .setPositiveButton(R.string.p1) { _, _ ->

            }
            .setNegativeButton(R.string.m1) { _, _ ->

            }
            .setCancelable(false)
            .show()
    }

    private fun showLoremDialog() {
        // fire dialog on click
        MaterialAlertDialogBuilder(this@WidgetActivity)
            .setTitle("Foo bar")
            .setMessage("Lorem ipsum dolor sit something something something")
            .setPositiveButton(R.string.p1) { _, _ ->

            }
            .setNegativeButton(R.string.m1) { _, _ ->

            }
            .setCancelable(false)
            .show()
    }

    private fun showPicker(binding: FormNestedScrollBinding) {
        binding.secondInput.requestVisibleOnScreen()
    }

    /**
     * The current error text is the toggle state: a null error means none is shown, so the method
     * sets one and scrolls the input into view, otherwise it clears the error.
     */
    private fun togglePickerError(binding: FormNestedScrollBinding) {
        val inputLayout = binding.secondInputLayout
        val error = binding.secondInputLayout.error
        if (error != null) {
            inputLayout.error = null
        } else {
            inputLayout.error = "Some error"
            binding.secondInput.requestVisibleOnScreen()
        }
    }

    private fun toggleInputEnabled(binding: FormNestedScrollBinding) {
        // Toggle the input enabled state with reversed state
        val enabled = binding.firstInputLayout.isEnabled
        // Reads and inverts the layout's own enabled flag, so no separate field is needed to track
        // it.
        binding.firstInputLayout.isEnabled = !enabled
    }

    companion object
}
