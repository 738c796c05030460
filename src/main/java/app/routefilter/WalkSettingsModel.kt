package app.routefilter

import android.graphics.Typeface
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import app.binding.AccessibilitySettingsBinding
import app.viewholder.ServiceItemViewHolder
import at.upstream.core.common.ViewUtils
import com.airbnb.epoxy.EpoxyModelWithHolder
import route.prefs.RoutePreferences.ChangeCount
import route.prefs.RoutePreferences.WalkSpeed

abstract class WalkSettingsModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {
    lateinit var actionListener: FilterActionListener

    var accessibilityEnabled: Boolean = false

    lateinit var walkSpeed: WalkSpeed

    lateinit var changeCount: ChangeCount

    lateinit var binding: AccessibilitySettingsBinding

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = AccessibilitySettingsBinding.bind(holder.itemView)

        binding.accessibilitySwitch.isChecked = accessibilityEnabled
        // These selections also notify actionListener, so every bind reports the change count and
        // walk speed without user input.
        selectChangeCount(changeCount)
        selectWalkSpeed(walkSpeed)

        // Registered after the initial isChecked assignment; it then reports each later toggle.
        binding.accessibilitySwitch.setOnCheckedChangeListener(::onAccessibilityToggled)

        listOf(
            binding.tvChange0 to ChangeCount.Zero,
            binding.tvChange1 to ChangeCount.One,
            binding.tvChange2 to ChangeCount.Two,
            binding.tvChange3Plus to ChangeCount.Unlimited
        ).forEach { (tv, changeCount) ->
            ViewUtils.applyDefaultStyle(tv)
            // changeCount here is the pair's value, shadowing the property of the same name.
            tv.setOnClickListener { onChangeCountClick(changeCount, it) }
        }
        listOf(
            binding.tvSpeedSlow to WalkSpeed.Slow,
            binding.tvSpeedNormal to WalkSpeed.Normal,
            binding.tvSpeedFast to WalkSpeed.Fast
        ).forEach { (tv, walkSpeed) ->
            ViewUtils.applyDefaultStyle(tv)
            tv.setOnClickListener { onWalkSpeedClick(walkSpeed, it) }
        }
    }

    /**
     * Restyles and notifies only; the changeCount property keeps its old value, so the next bind
     * styles whatever the model then holds.
     */
    private fun onChangeCountClick(newCount: ChangeCount, view: View) {
        selectChangeCount(newCount)
    }

    private fun onWalkSpeedClick(newSpeed: WalkSpeed, view: View) {
        selectWalkSpeed(newSpeed)
    }

    private fun onAccessibilityToggled(buttonView: CompoundButton?, isChecked: Boolean) {
        actionListener.onAccessibilityChanged(isChecked)
    }

    /**
     * Clears all four options first, so exactly one stays bold and selected.
     */
    private fun selectChangeCount(newCount: ChangeCount) {
        listOf(
            binding.tvChange0,
            binding.tvChange1,
            binding.tvChange2,
            binding.tvChange3Plus
        ).forEach { textView ->
            updateOptionStyle(textView, false)
        }

        when (newCount) {
            ChangeCount.Zero -> updateOptionStyle(binding.tvChange0, true)
            ChangeCount.One -> updateOptionStyle(binding.tvChange1, true)
            ChangeCount.Two -> updateOptionStyle(binding.tvChange2, true)
            ChangeCount.Unlimited -> updateOptionStyle(binding.tvChange3Plus, true)
        }

        actionListener.onChangeCountChanged(newCount)
    }

    private fun selectWalkSpeed(newSpeed: WalkSpeed) {
        listOf(
            binding.tvSpeedSlow,
            binding.tvSpeedNormal,
            binding.tvSpeedFast
        ).forEach { textView ->
            updateOptionStyle(textView, false)
        }

        when (newSpeed) {
            WalkSpeed.Slow -> updateOptionStyle(binding.tvSpeedSlow, true)
            WalkSpeed.Normal -> updateOptionStyle(binding.tvSpeedNormal, true)
            WalkSpeed.Fast -> updateOptionStyle(binding.tvSpeedFast, true)
        }

        actionListener.onWalkSpeedChanged(newSpeed)
    }

    /**
     * isSelected lets state-list drawables and colors follow the choice alongside the bold
     * typeface.
     */
    private fun updateOptionStyle(tv: TextView, selected: Boolean) {
        tv.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        tv.isSelected = selected
    }
}
