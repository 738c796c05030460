/*
 * Extends the autocomplete text field with a role string, read from the view's XML attributes or
 * set in code. It reports the role to accessibility services as the role description, alongside
 * the current text and this class's simple name.
 */
package at.upstream.salsa.custom

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import at.upstream.salsa.R

class RoleInputEditText : AppCompatAutoCompleteTextView {
    private var role: String = ""

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.e, 0, 0)
        // A missing attribute leaves the role empty; recycle releases the typed array right after
        // reading.
        role = attributes.getString(R.styleable.e_role) ?: ""
        attributes.recycle()
    }

    fun getRole(): String {
        return role
    }

    fun setRole(role: String) {
        this.role = role
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        info.text = text
        AccessibilityNodeInfoCompat.wrap(info).className = RoleInputEditText::class.simpleName
        AccessibilityNodeInfoCompat.wrap(info).roleDescription = role
    }
}
