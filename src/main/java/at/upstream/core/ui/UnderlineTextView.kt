/*
 * Text view that underlines its text by setting Paint.UNDERLINE_TEXT_FLAG. Each constructor
 * applies the flag after super returns, and the bitwise or keeps any paint flags already set.
 */
package at.upstream.core.ui

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class UnderlineTextView : AppCompatTextView {

    constructor(context: Context) : super(context) {
        underline()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        underline()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle) {
        underline()
    }

    private fun underline() {
        @Suppress("DEPRECATION")
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
