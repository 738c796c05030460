/*
 * Lets a TextInputEditText join the layout without a hint and then gives the hint back. The layout
 * then has no floating label, while the field still shows its own placeholder. Other children are
 * added unchanged.
 */
package at.upstream.citymobil.feature.route.input

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

class HintLessTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextInputLayout(context, attrs, defStyle) {

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is TextInputEditText) {
            // Keep the hint on the edit text instead of letting the layout take it over
            val hint = child.hint
            child.hint = null
            super.addView(child, index, params)
            // The hint comes back only after super.addView has returned, so the layout never sees
            // a hint it could adopt.
            child.hint = hint
        } else {
            super.addView(child, index, params)
        }
    }
}
