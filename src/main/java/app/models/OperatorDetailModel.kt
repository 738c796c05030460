/*
 * Binds a voucher card into a logo row. The operator comes from the offer's operator through
 * Operator.findOperator, with Operator.wienerlinien as the fallback. That operator drives the logo
 * and the fallback name. The title, accessibility text and a click listener that forwards the card
 * are also set. The binding made in bind is reused by unbind, so unbind relies on an earlier bind.
 */
package app.models

import app.binding.LogoItemBinding
import app.viewholder.ServiceItemViewHolder
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.OperatorUtil
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import detail.VoucherCard

@EpoxyModelClass
abstract class OperatorDetailModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {
    @EpoxyAttribute
    lateinit var detailActionModel: VoucherCard

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var clickActionListener: ClickActionListener

    /**
     * A lateinit property, so unbind before any bind throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: LogoItemBinding

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)

        binding = LogoItemBinding.bind(holder.itemView)

        // A null offer, a null operator or a null lookup result all give wienerlinien.
        val operator: Operator = detailActionModel.offer?.operator?.let { Operator.findOperator(it) }
            ?: Operator.wienerlinien

        val offerTitle = detailActionModel.offer?.title
        if (offerTitle != null) {
            binding.tvItemName.text = offerTitle
        } else {
            // The pair's first entry is used as the name string resource and its second as a
            // description resource, and either may be null.
            val operatorResources = OperatorUtil.getOperatorResources(operator)
            // Falls back to the raw operator name when no name resource is known
            binding.tvItemName.text = operatorResources.first?.let { binding.root.context.getString(it) }
                ?: detailActionModel.offer?.operator?.n() ?: ""

            operatorResources.second?.let {
                binding.tvItemName.contentDescription = binding.root.context.getString(it)
            }
        }

        // With no logo resource the ImageView keeps its current image, which unbind has reset to
        // transparent.
        IconUtil.getOperatorSquareLogoResId(operator)?.let { binding.ivLogo.setImageResource(it) }

        // This runs after the title branch, so this text is the description the view keeps.
        // Quantity 1 picks the singular plural form, formatted with the shown name.
        binding.tvItemName.contentDescription =
            binding.root.context.resources.getQuantityString(
                detailActionModel.quantityText.pluralRes,
                1,
                binding.tvItemName.text
            )

        binding.root.setOnClickListener { clickActionListener.invoke(detailActionModel, it) }
    }

    override fun unbind(holder: ServiceItemViewHolder) {
        super.unbind(holder)
        super.unbind(holder)
        binding.apply {
            // Clearing the logo and the listener stops a recycled row from showing the old logo or
            // firing the old card's action.
            ivLogo.setImageResource(R.color.transparent)
            root.setOnClickListener(null)
        }
    }
}
