/*
 * Base class for dialogs that show subclass content inside a card in a full-screen layout with a
 * close button. onCreate sets the full-screen style. onCreateView inflates the frame and asks the
 * subclass for its content. Then it adds that content to the card and makes the close button
 * dismiss the dialog.
 */
package at.upstream.citymobil.common.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import at.wienerlinien.wienmobillab.R

abstract class FullscreenDialogFragment : DialogFragment() {

    abstract fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    /**
     * Final, so subclasses supply their UI only through createContentView.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_fullscreen, container, false)

        // The card is passed as container for layout params, so the subclass must not attach its
        // view itself. The view returned is added here, and a null return leaves the card empty.
        createContentView(inflater, view.findViewById<CardView>(at.upstream.citymobil.R.id.contentContainer), savedInstanceState)?.let {
            view.findViewById<CardView>(at.upstream.citymobil.R.id.contentContainer)!!.addView(it)
        }
        view.findViewById<ImageButton>(at.upstream.citymobil.R.id.closeButton)!!.setOnClickListener { dismiss() }
        return view
    }

}
