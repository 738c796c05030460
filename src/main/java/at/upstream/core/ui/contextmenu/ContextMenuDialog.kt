/*
 * Shows a full-screen dialog fragment that lists context menu items through a
 * ContextMenuController attached to a vertical RecyclerView. Callers set items and title on the
 * fragment before it is shown; onViewCreated hands them to the controller once, so later changes
 * to these fields do not reach the list. Tapping the close button or the root view dismisses the
 * dialog.
 */
package at.upstream.core.ui.contextmenu

import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.core.common.Text
import at.upstream.core.common.setAdapterAndAttach
import at.upstream.core.ui.R

class ContextMenuDialog() : DialogFragment(R.layout.a) {

    private lateinit var dialogController: ContextMenuController

    internal var title: Text? = null
    var items: List<ContextMenuItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps items and title across configuration changes, since they
        // live only in fields and not in arguments.
        @Suppress("DEPRECATION")
        retainInstance = true
        setStyle(STYLE_NORMAL, R.style.a)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then; this stretches it over the
        // whole screen.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialogController = ContextMenuController()

        val recyclerView: RecyclerView = view.findViewById(R.id.c)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.setAdapterAndAttach(dialogController.adapter)
        dialogController.setContextItems(items, title)

        val closeButton: ImageView = view.findViewById(R.id.b)
        closeButton.setOnClickListener(::dismissFromButton)

        view.setOnClickListener(::dismissFromRoot)
    }

    private fun dismissFromButton(view: View) {
        dialog?.dismiss()
    }

    private fun dismissFromRoot(view: View) {
        dialog?.dismiss()
    }

    companion object

    class ContextMenuItem(
        var text: String? = null,
        @DrawableRes var icon: Int? = null
    )
}
