/*
 * Shows a dialog listing ContextOptionItems as tappable rows, reports the tapped item's id through
 * onItemSelected and then closes. The caller sets items, onItemSelected and optionally
 * selectedValue and useCompactLayout before the view is created. onViewCreated reads them once to
 * inflate one row per item, highlight the row matching selectedValue, and choose between the
 * compact and regular row layouts and close buttons.
 */
package at.upstream.util.contextMenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.menu.ContextOptionItem
import at.upstream.core.common.ViewBindingDelegate
import at.upstream.core.common.ViewUtils
import at.upstream.core.common.fragmentViewBinding
import at.upstream.util.R
import at.upstream.util.databinding.FragmentContextOptionsBinding

class ContextOptionDialogFragment : DialogFragment(R.layout.fragment_context_options) {
    /**
     * Read only in onViewCreated; null dismisses the dialog at once, and an empty list shows the
     * dialog with no rows.
     */
    var items: List<ContextOptionItem>? = null
    var selectedValue: String? = null
    var useCompactLayout = false

    /**
     * Must be assigned before any row is tapped; otherwise the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemSelected: (service: String) -> Unit

    private val bindingDelegate: ViewBindingDelegate<FragmentContextOptionsBinding> =
        fragmentViewBinding(
            FragmentContextOptionsBinding::bind,
        )
    private val binding by bindingDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // if items is null close dialog
        if (items == null) {
            dismiss()
            return
        }
        // add items to dialog
        items?.forEach { item ->
            val itemView = LayoutInflater.from(requireContext())
                .inflate(
                    if (useCompactLayout) R.layout.item_context_option_compact else R.layout.item_context_option,
                    null
                )
            itemView.findViewById<TextView>(R.id.tvOptionTitle)!!.text = item.title
            itemView.findViewById<ImageView>(R.id.ivOptionIcon)!!.setImageResource(item.iconResId)
            itemView.setOnClickListener {
                onItemSelected(item.id)
                dismiss()
            }
            // Taps on the icon report the item and dismiss just like taps on the row.
            itemView.findViewById<ImageView>(R.id.ivOptionIcon)!!
                .setOnClickListener {
                    onItemSelected(item.id)
                    dismiss()
                }
            // Only the row whose id equals selectedValue is marked selected, so a null
            // selectedValue highlights none.
            itemView.isSelected = item.id == selectedValue
            binding.optionsContainer.addView(itemView)
        }

        // show/hide close-button
        ViewUtils.setVisible(binding.ivCloseSmall, useCompactLayout)
        ViewUtils.setVisible(binding.ivCloseBig, !useCompactLayout)

        // close-button click listener
        binding.ivCloseSmall.setOnClickListener { dismiss() }
        binding.ivCloseBig.setOnClickListener { dismiss() }
    }
}
