/*
 * Hosts a payment form in an Epoxy list and connects two Epoxy controllers, one for tariffs and
 * one for discounts, to two RecyclerViews inside that form. Both controllers are built once, when
 * the holder is created, and hold fixed listener objects that look up the mutable nullable
 * listener fields each time an event arrives. Outside code can therefore assign, swap or clear
 * those fields at any time without rebuilding the controllers, and any event that arrives while
 * the matching field is null is silently dropped.
 */
package app.configurator.models

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.features.configurator.ProductChangeListener
import at.upstream.salsa.features.configurator.ProductData
import at.upstream.salsa.features.configurator.ProductDataListener
import at.upstream.salsa.features.configurator.ProductSelectionListener
import at.upstream.salsa.features.configurator.epoxy.ProductDiscountController
import at.upstream.salsa.features.configurator.epoxy.ProductTariffController
import com.airbnb.epoxy.EpoxyHolder
import app.ui.binding.PaymentFormBinding
import org.threeten.bp.LocalDate

/**
 * The controllers get listeners that forward to whichever listeners
 * are currently set on this holder.
 */
class ProductSelectionHolder : EpoxyHolder() {
    /**
     * Assigned only in bindView; reading it before Epoxy has called bindView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemView: View

    /**
     * Nullable and open for reassignment; the controllers read it anew on every product change
     * rather than capturing its value.
     */
    var tariffListener: ProductChangeListener? = null
    var discountListener: ProductDataListener? = null
    var selectionListener: ProductSelectionListener? = null

    /**
     * One shared instance is handed to both controllers, so selection events from the tariff list
     * and from the discount list all end up at the same selectionListener.
     */
    private val forwardingListener = object : ProductSelectionListener {
        override fun onBirthDateSelected(productData: ProductData?, birthDate: LocalDate?) {
            selectionListener?.onBirthDateSelected(productData, birthDate)
        }

        override fun onIndexSelected(index: Int) {
            selectionListener?.onIndexSelected(index)
        }

        override fun onDateSelected(productData: ProductData?, selection: LocalDate?) {
            selectionListener?.onDateSelected(productData, selection)
        }

        override fun onNextClicked() {
            selectionListener?.onNextClicked()
        }

        override fun onClose() {
            selectionListener?.onClose()
        }

        override fun onConfirm() {
            selectionListener?.onConfirm()
        }

        override fun onRefresh() {
            selectionListener?.onRefresh()
        }

        override fun onProductSelected(productData: ProductData) {
            selectionListener?.onProductSelected(productData)
        }

        override fun onProductRemoved(productData: ProductData) {
            selectionListener?.onProductRemoved(productData)
        }
    }

    /**
     * Built as a property initializer, so its adapter already exists when bindView attaches it;
     * the anonymous listener reads tariffListener at call time.
     */
    val tariffController = ProductTariffController(
        object : ProductChangeListener {
            override fun onProductChanged(product: ApiProduct) {
                tariffListener?.onProductChanged(product)
            }
        },
        forwardingListener,
    )

    /**
     * Same pattern as the tariff controller: the wrapper reads discountListener only when a
     * product data change arrives.
     */
    val discountController = ProductDiscountController(
        object : ProductDataListener {
            override fun onProductDataChanged(productData: ProductData) {
                discountListener?.onProductDataChanged(productData)
            }
        },
        forwardingListener,
    )

    /**
     * Epoxy calls this with the inflated view; each RecyclerView gets its own vertical
     * LinearLayoutManager and the adapter of the controller that owns its rows.
     */
    override fun bindView(itemView: View) {
        this.itemView = itemView
        val binding = PaymentFormBinding.bind(itemView)

        // The tariff list lives in sectionFifth and the discount list in sectionThird; swapping
        // these would show each controller's rows in the wrong section.
        val tariffRecyclerView = binding.sectionFifth.recyclerView
        tariffRecyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        tariffRecyclerView.adapter = this.tariffController.adapter

        val discountRecyclerView = binding.sectionThird.listRecycler
        discountRecyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        discountRecyclerView.adapter = this.discountController.adapter
    }
}
