/*
 * Shows a paged list of orders that can be narrowed to one calendar year or to the default range
 * labelled by last6Months. onCreate reads that label and asks the view model for the default
 * orders. onViewCreated builds the list controller and wires the scroll listener and the year
 * picker. onStart subscribes to the view model's orders stream and picks the progress bar, the
 * list, the empty state or an error dialog for each resource state. Reaching the bottom of the
 * list asks for the next page when a cursor exists, and the controller's build listener saves and
 * restores a scroll position kept in the view model.
 */
package at.upstream.salsa.features.orders

import at.upstream.salsa.base.ViewBindingFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.salsa.api.services.entities.order.ApiOrdersResponse
import at.upstream.salsa.base.dialog.ContextMenuDialog
import at.upstream.salsa.features.orders.epoxy.OrdersController
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ErrorUtil
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import at.upstream.salsa.databinding.SalsaFragmentOrdersBinding
import app.format.toViennaOffsetDateTime
import app.format.toViennaZone
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import app.orders2.OrderClickListener
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.temporal.TemporalAdjusters
import app.ticket.MenuSelectListener
import timber.log.Timber

/**
 * Hilt generates Hilt_OrdersFragment, which this class extends, with ViewBindingFragment as its
 * base.
 */
@AndroidEntryPoint(ViewBindingFragment::class)
class OrdersFragment : Hilt_OrdersFragment<SalsaFragmentOrdersBinding>(), OrderClickListener {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentOrdersBinding =
        SalsaFragmentOrdersBinding::inflate
    /**
     * Scoped to this fragment, so the filter range and saved page survive view recreation.
     */
    private val viewModel: OrdersViewModel by viewModels()
    private lateinit var orderController: OrdersController

    private lateinit var dialog: ContextMenuDialog

    /**
     * Set in onCreate before any menu opens; it serves as both the first menu entry and the marker
     * for the default range.
     */
    private lateinit var last6Months: String

    private fun setupYearFilterButton() = binding.run {
        roleInput.setOnClickListener {
            val contextMenuItems = linkedSetOf<ContextMenuDialog.ContextMenuItem>()
            contextMenuItems += ContextMenuDialog.ContextMenuItem(last6Months)
            // The first day of the current year in Vienna time; the loop adds that year and the
            // six before it, so the menu holds eight entries.
            val nowViennaZone: OffsetDateTime = OffsetDateTime.now().toViennaZone().withDayOfYear(1)
            repeat(7) {
                val yearText = nowViennaZone.minusYears(it.toLong()).year.toString()
                contextMenuItems += ContextMenuDialog.ContextMenuItem(yearText)
            }
            dialog = ContextMenuDialog.newInstance(contextMenuItems,
                object : MenuSelectListener {
                    override fun onItemSelected(name: String) {
                        // Picking the entry already shown skips the reload and only closes the
                        // dialog.
                        val changed = roleInput.text.toString() != name
                        if (changed) {
                            roleInput.setText(name)

                            if (name == last6Months) {
                                viewModel.refreshOrders()
                            } else {
                                try {
                                    val year: Int = Integer.parseInt(name)
                                    // The range starts at January 1, 00:00 Vienna time, and ends
                                    // at the last day of the year at LocalTime.MAX, keeping
                                    // fromDate's offset.
                                    val fromDate: OffsetDateTime = LocalDateTime
                                        .of(year, 1, 1, 0, 0, 0)
                                        .toViennaOffsetDateTime()
                                    val toDate: OffsetDateTime =
                                        fromDate.with(TemporalAdjusters.lastDayOfYear()).with(LocalTime.MAX)
                                    viewModel.refreshOrders(fromDate, toDate)
                                } catch (e: NumberFormatException) {
                                    Timber.e("could not parse year: $e")
                                    viewModel.refreshOrders()
                                }
                            }
                        }

                        // Runs for every selection, whether or not it changed the filter.
                        dialog.dismiss()
                    }
                })
            dialog.show(
                requireActivity().supportFragmentManager,
                OrdersFragment::class.java.canonicalName
            )
        }
    }

    private fun setupRecyclerView() = binding.run {
        rolesList.layoutManager = LinearLayoutManager(requireContext())
        rolesList.setHasFixedSize(false)
        rolesList.isNestedScrollingEnabled = false

        rolesList.adapter = orderController.adapter

        rolesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // A false result for direction 1 means the list cannot scroll further down, so the
                // bottom has been reached.
                if (!recyclerView.canScrollVertically(1)) {
                    // StaleResource marks a fetch already in progress, which is the same state
                    // that shows the progress bar.
                    if (viewModel.ordersFlow.value is Resource.StaleResource) {
                        // ignore duplicate calls to fetchOrdersPage()
                        return
                    }

                    val ordersResponse = viewModel.ordersFlow.value?.value

                    // Only a non-blank after cursor means another page exists; a null response or
                    // missing paging data loads nothing.
                    if (!ordersResponse?.paging?.cursors?.after.isNullOrBlank()) {
                        viewModel.fetchOrdersPage()
                    }
                }
            }
        })

        setupYearFilterButton()
    }

    override fun onOrderClicked(orderId: String) {
        // The result is discarded and errors are only logged; navigation does not wait for this
        // call.
        viewModel.getOrder(orderId)
            .subscribe({ }, { Timber.d(it) })

        findNavController().navigate(at.upstream.salsa.R.id.toOrdersDetailNavigation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        last6Months = getString(R.string.last_six_months)

        // Placed in onCreate so the load runs once per fragment instance, not on every view
        // recreation.
        viewModel.refreshOrders()
    }

    override fun onStart() {
        super.onStart()

        binding.apply {
            // Results are moved to the main thread because each branch touches views.
            stopDisposables += viewModel.ordersFlow
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { response ->
                    when (response) {
                        is Resource.EmptyResource -> {
                            // ignore
                        }
                        is Resource.StaleResource -> {
                            progressBarViewOrder.setVisible()
                        }
                        is Resource.SuccessResource<ApiOrdersResponse> -> {
                            updateOrders(response.value)
                            progressBarViewOrder.setGone()
                        }
                        is Resource.ErrorResource -> {
                            MaterialAlertDialogBuilder(requireContext())
                                .setMessage(
                                    if (ErrorUtil.isUnknownHostError(response.error)) {
                                        R.string.errorUnknownHost
                                    } else {
                                        R.string.errorMessage
                                    }
                                )
                                .setPositiveButton(R.string.ok) { _, _ ->
                                }
                                .show()

                            progressBarViewOrder.setGone()
                        }
                    }
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        orderController = OrdersController(this@OrdersFragment)
        // After each build, the list scrolls to the item count saved from the previous build, then
        // saves the new count. For example, with 20 items page becomes 20, and after the next page
        // loads the list scrolls to position 20.
        orderController.addModelBuildListener {
            // restore scroll position
            if (viewModel.page != 0) {
                binding.rolesList.scrollToPosition(viewModel.page)
            }
            // remember scroll position
            viewModel.page = orderController.adapter.itemCount
        }

        setTitleRes(R.string.orders_title)
        setupRecyclerView()
    }

    private fun updateOrders(ordersResponse: ApiOrdersResponse?) {
        binding.apply {
            // True for a null response, null orders or a non-empty list; only a list that is
            // present and empty goes to the else branch.
            if (ordersResponse?.orders?.isEmpty() != true) {
                constraintLayoutOrdersEmpty.setGone()

                val cursorAfter = viewModel.ordersFlow.value?.value?.paging?.cursors?.after
                val orders = ordersResponse?.orders.orEmpty()
                // The notice is shown only when no further page exists and the chosen range starts
                // before minDate.
                val showMessage =
                    cursorAfter.isNullOrEmpty() && viewModel.fromDate < viewModel.minDate
                orderController.buildOrderModels(orders, viewModel.minDate, showMessage)
                linearLayoutOrders.setVisible()
            } else {
                // An empty result whose range reaches before minDate still shows the list, with
                // the notice, instead of the empty state.
                if (viewModel.fromDate < viewModel.minDate) {
                    orderController.buildOrderModels(
                        ordersResponse.orders, viewModel.minDate, true
                    )
                    linearLayoutOrders.setVisible()
                    constraintLayoutOrdersEmpty.setGone()
                } else {
                    linearLayoutOrders.setGone()
                    constraintLayoutOrdersEmpty.setVisible()
                }
            }
        }
    }
}
