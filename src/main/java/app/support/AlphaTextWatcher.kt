/*
 * Fades a view in when the watched text becomes non-empty, and fades it out and hides it when the
 * text becomes empty.
 */
package app.support

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.ViewCompat
import at.upstream.core.common.gone
import at.upstream.core.common.show

class AlphaTextWatcher(private val view: View) : TextWatcher {

    private var hasContent = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }

    override fun afterTextChanged(text: Editable?) {
        val textNotEmpty = text.toString().isNotEmpty()
        // Only a switch between empty and non-empty starts an animation; typing more characters
        // into text that is already non-empty does nothing.
        if (textNotEmpty == hasContent) {
            return
        }
        hasContent = textNotEmpty
        view.clearAnimation()
        if (textNotEmpty) {
            // The view is shown as fading in starts, and is hidden only after fading out ends, so
            // it stays visible during both fades.
            ViewCompat.animate(view)
                .alpha(1f)
                .withStartAction {
                    view.show()
                }
        } else {
            ViewCompat.animate(view)
                .alpha(0f)
                .withEndAction {
                    view.gone()
                }
        }
    }
}
