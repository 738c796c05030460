package app.ui.models

import at.upstream.salsa.R

/**
 * The bold separator between two groups of a list; indented like the thin one.
 */
abstract class BaseSeparatorModel : BaseListSeparatorModel() {

  override fun getDefaultLayout(): Int = R.layout.bold_list_separator
}
