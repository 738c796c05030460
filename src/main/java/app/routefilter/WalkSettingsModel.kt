/*
 * Epoxy model for the walking settings row: an accessibility switch plus two single-choice groups
 * of text views, one for change count and one for walk speed. Bind first puts the bound values
 * into the views and then attaches the click handlers. Each selection resets every view in its
 * group to plain, marks the chosen one bold and selected, and reports the value to the
 * FilterActionListener. Because this also runs during bind, the listener hears the bound change
 * count and speed every time the row binds.
 */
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

        // Removing the listener first stops the isChecked assignment below from reporting the
        // bound value back as a user change.
        binding.accessibilitySwitch.setOnCheckedChangeListener(null)
        binding.accessibilitySwitch.isChecked = accessibilityEnabled
        // Must come after the binding assignment, since both selectors read their views from
        // binding.
        selectChangeCount(changeCount)
        selectWalkSpeed(walkSpeed)

        binding.accessibilitySwitch.setOnCheckedChangeListener(::onAccessibilityToggled)

        // Pairs each text view with the count it stands for. The last view maps to Unlimited.
        listOf(
            binding.changeZeroText to ChangeCount.Zero,
            binding.changeOneText to ChangeCount.One,
            binding.changeTwoText to ChangeCount.Two,
            binding.changeThreePlusText to ChangeCount.Unlimited
        ).forEach { (tv, changeCount) ->
            ViewUtils.applyDefaultStyle(tv)
            tv.setOnClickListener { onChangeCountClick(changeCount, it) }
        }
        listOf(
            binding.speedSlowText to WalkSpeed.Slow,
            binding.speedNormalText to WalkSpeed.Normal,
            binding.speedFastText to WalkSpeed.Fast
        ).forEach { (tv, walkSpeed) ->
            ViewUtils.applyDefaultStyle(tv)
            tv.setOnClickListener { onWalkSpeedClick(walkSpeed, it) }
        }
    }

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
     * Example: with newCount Two, the zero, one and three-plus views stay normal and unselected,
     * and changeTwoText becomes bold and selected.
     */
    private fun selectChangeCount(newCount: ChangeCount) {
        listOf(
            binding.changeZeroText,
            binding.changeOneText,
            binding.changeTwoText,
            binding.changeThreePlusText
        ).forEach { textView ->
            updateOptionStyle(textView, false)
        }

        when (newCount) {
            ChangeCount.Zero -> updateOptionStyle(binding.changeZeroText, true)
            ChangeCount.One -> updateOptionStyle(binding.changeOneText, true)
            ChangeCount.Two -> updateOptionStyle(binding.changeTwoText, true)
            ChangeCount.Unlimited -> updateOptionStyle(binding.changeThreePlusText, true)
        }

        actionListener.onChangeCountChanged(newCount)
    }

    private fun selectWalkSpeed(newSpeed: WalkSpeed) {
        listOf(
            binding.speedSlowText,
            binding.speedNormalText,
            binding.speedFastText
        ).forEach { textView ->
            updateOptionStyle(textView, false)
        }

        when (newSpeed) {
            WalkSpeed.Slow -> updateOptionStyle(binding.speedSlowText, true)
            WalkSpeed.Normal -> updateOptionStyle(binding.speedNormalText, true)
            WalkSpeed.Fast -> updateOptionStyle(binding.speedFastText, true)
        }

        actionListener.onWalkSpeedChanged(newSpeed)
    }

    /**
     * Passing null keeps the default typeface family and changes only the style. isSelected lets
     * state-based backgrounds or colours mark the chosen option.
     */
    private fun updateOptionStyle(tv: TextView, selected: Boolean) {
        tv.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        tv.isSelected = selected
    }
}
