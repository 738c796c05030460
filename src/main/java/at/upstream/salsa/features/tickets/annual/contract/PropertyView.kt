/*
 * A reusable row with a title and a text line. It inflates its own child layout into itself, fills
 * both labels from XML attributes, and lets callers replace either label later through setTitle
 * and setText.
 */
package at.upstream.salsa.features.tickets.annual.contract

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import at.upstream.salsa.R

class PropertyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.f,
): LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val titleView: TextView

    private val textView: TextView

    init {
        View.inflate(context, R.layout.G0, this)

        titleView = findViewById(R.id.B6)
        textView = findViewById(R.id.H5)

        // This must run after both views are found, because setTitle and setText write into them;
        // an attribute missing from the XML yields null and leaves that label empty.
        context.obtainStyledAttributes(attrs, R.styleable.b, 0, 0)
            .apply {
                setTitle(getString(R.styleable.d))
                setText(getString(R.styleable.c))
                recycle()
            }
    }

    fun setText(text: String?) {
        textView.text = text
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }
}
