/*
 * Text view whose text is drawn underlined: every constructor calls applyUnderline, which ORs the
 * underline paint flag into the existing flags so any other paint flags stay set.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class UnderlineTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        applyUnderline()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyUnderline()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyUnderline()
    }

    fun applyUnderline() {
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
