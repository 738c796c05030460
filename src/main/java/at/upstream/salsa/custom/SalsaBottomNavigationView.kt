/*
 * Hides the bottom navigation bar while the on-screen keyboard is visible and shows it again
 * otherwise. Each constructor installs the same insets listener, which routes every inset change
 * through applyWindowInsets.
 */
package at.upstream.salsa.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomnavigation.BottomNavigationView

class SalsaBottomNavigationView : BottomNavigationView {
    constructor(context: Context) : super(context) {
        setOnApplyWindowInsetsListener { view, insets ->
            applyWindowInsets(
                this,
                view,
                insets,
            )
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnApplyWindowInsetsListener { view, insets ->
            applyWindowInsets(
                this,
                view,
                insets,
            )
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        setOnApplyWindowInsetsListener { view, insets ->
            applyWindowInsets(
                this,
                view,
                insets,
            )
        }
    }

    companion object {
        private fun applyWindowInsets(
            navigationView: SalsaBottomNavigationView,
            view: View,
            insets: WindowInsets,
        ): WindowInsets {
            val compatInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, view)
            // Checks the IME inset type on the compat wrapper; the listener's view is this bar, so
            // both arguments refer to the same view.
            navigationView.visibility = if (compatInsets.isVisible(WindowInsetsCompat.Type.ime())) {
                View.GONE
            } else {
                View.VISIBLE
            }
            // Setting a listener replaces the view's own insets handling, so it is called
            // explicitly to keep the default result.
            return view.onApplyWindowInsets(insets)
        }
    }
}
