/*
 * Shows a section header row in an Epoxy list, with an optional divider above or beside the label.
 */
package app.ui.models

import android.view.View
import app.ui.binding.LabelRowBinding
import at.upstream.salsa.R
import at.upstream.core.common.hide
import at.upstream.core.common.show
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.TextStyle

abstract class DateHeaderModel : EpoxyModelWithHolder<ItemViewHolder>() {

  @EpoxyAttribute
  var date: OffsetDateTime? = null

  @EpoxyAttribute
  var title: String? = null

  @EpoxyAttribute
  var showSpacer = true

  private lateinit var binding: LabelRowBinding

  override fun getDefaultLayout() = R.layout.label_row

  override fun bind(holder: ItemViewHolder) {
    super.bind(holder)
    binding = LabelRowBinding.bind(holder.itemView)

    // showSpacer defaults to true, so the divider shows unless a caller turns it off.
    val isSpacerVisible = if (showSpacer) View.VISIBLE else View.GONE
    binding.labelDivider.visibility = isSpacerVisible
    // title wins over date, and with neither set the whole row is hidden. For a date, the text is
    // the full month name in the device's default locale, a space, then the year.
    title?.let {
      binding.labelText.text = it
      binding.root.show()
    } ?: date?.let {
      val month = it.month.getDisplayName(TextStyle.FULL, Locale.getDefault())
      binding.labelText.text = "$month ${it.year}"
      binding.root.show()
    } ?: binding.root.hide()
  }
}
