/*
 * Epoxy list model that fills one order row. It puts the billing date (in the system zone), the
 * gross price and the external id into three text views. It shows a coloured status badge only for
 * cancelled or post-processing orders. It then builds a spoken description from the same values.
 * The order and listener must be set before bind(), which stores the view binding that unbind()
 * later reads to drop the click listener.
 */
package app.orders2

import androidx.core.view.isVisible
import app.format.toSystemZone
import app.ui.binding.DetailTextsBinding
import app.ui.models.ItemViewHolder
import at.upstream.salsa.api.services.entities.order.ApiOrder
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.TemporalFormat
import at.upstream.salsa.util.setBackgroundTintColor
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.iso.OrderStatus
import pricing.PriceFormatter
import java.util.Currency

abstract class OrderItemModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * The setter is exposed to Java as updateOrder; the order must be assigned before bind() reads
     * it, or lateinit throws.
     */
    @set:JvmName("updateOrder")
    lateinit var order: ApiOrder
    var listener: OrderClickListener? = null
    /**
     * This is set in bind() and read in unbind(), so unbind() must never run before bind().
     */
    private lateinit var binding: DetailTextsBinding

    override fun getDefaultLayout(): Int = at.upstream.salsa.R.layout.y0

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = DetailTextsBinding.bind(holder.itemView)

        val startDate = order.billingData.date
            .toSystemZone()
            .format(TemporalFormat.dateTimeFormatter)
        // A null price gives an empty string, which the content description filter below then
        // drops.
        val price = order.price?.let {
            val currency = Currency.getInstance(it.currency.code)
            PriceFormatter().formatDue(it.gross, currency)
        } ?: ""
        val context = binding.root.context

        binding.detailFirstText.text = startDate
        binding.detailThirdText.text = price
        binding.detailSecondText.text = context.getString(R.string.b2, order.externalId)

        // Any other status hides the fourth text, so the colour and text branches below need no
        // else case.
        binding.detailFourthText.isVisible = order.status == OrderStatus.CANCELLED ||
                order.status == OrderStatus.POST_PROCESSING
        if (order.status == OrderStatus.CANCELLED) {
            binding.detailFourthText.setBackgroundTintColor(R.color.k)
            binding.detailFourthText.text = context.getString(R.string.Q4)
            binding.detailFourthText.setTextColor(context.getColor(R.color.F))
        } else if (order.status == OrderStatus.POST_PROCESSING) {
            binding.detailFourthText.setBackgroundTintColor(R.color.t)
            binding.detailFourthText.text = context.getString(R.string.S4)
            binding.detailFourthText.setTextColor(context.getColor(R.color.v))
        }

        // The lambda reads order and listener at tap time, not at bind time, so later assignments
        // to either are used.
        binding.root.setOnClickListener {
            listener?.onOrderClicked(order.id)
        }

        val orderStatus: String = when {
            order.status == OrderStatus.CANCELLED -> context.getString(R.string.Q4)
            order.status == OrderStatus.POST_PROCESSING -> context.getString(R.string.S4)
            else -> ""
        }

        // Empty parts are removed before joining. For a cancelled order with no price this gives
        // date, status and the two fixed strings, separated by commas.
        binding.root.contentDescription = listOf(
            startDate,
            orderStatus,
            price,
            context.getString(R.string.u),
            context.getString(R.string.c2, order.externalId)
        ).filter { it.isNotEmpty() }
            .joinToString(separator = ", ")
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        // Clears the listener set in bind() so a recycled view no longer calls back for this order.
        binding.root.setOnClickListener(null)
    }
}
