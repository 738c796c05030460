package core.app.base.ui.components.dialog

import at.upstream.citymobil.common.ui.dialog.ContextMenuDialog

/** Told which entry of a ContextMenuDialog was tapped. */
interface ContextMenuListener {

    fun onContextItemClicked(item: ContextMenuDialog.ContextMenuItem)
}
