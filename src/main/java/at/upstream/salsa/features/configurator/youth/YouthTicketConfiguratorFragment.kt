/*
 * Keeps every product entry of the shop view model pointed at the first product the youth
 * configurator offers, both when the passenger list is first built and after a confirm reloads the
 * configurator. setupPassengerList builds the PassengerController, hands it the shared productData
 * list and wires it to the RecyclerView. onConfirm then re-observes the configurator and assigns
 * its first product to each entry before redrawing the passengers. Each write to order.product
 * also stamps lastChanged with the current time.
 */
package at.upstream.salsa.features.configurator.youth

import at.upstream.salsa.features.configurator.BaseProductConfiguratorFragment

import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.features.configurator.BaseConfiguratorFragment
import at.upstream.salsa.features.configurator.epoxy.PassengerController
import at.upstream.salsa.util.countResourceItems
import dagger.hilt.android.AndroidEntryPoint
import app.extensions.nullableAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.kotlin.addTo

@AndroidEntryPoint(BaseProductConfiguratorFragment::class)
class YouthTicketConfiguratorFragment : Hilt_YouthTicketConfiguratorFragment() {

    override fun onConfirm() {
        super.onConfirm()
        // The work is subscribed on the io scheduler and its result is delivered on the main
        // thread, so productData and the views are only touched from the main thread; the
        // subscription is tied to viewDisposables.
        configuratorViewModel.observeConfigurator()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource, _ ->
                // Runs on success and on error alike
                if (resource == null) return@subscribe
                for (data in shopViewModel.productData) {
                    // On error the previous selection is kept, since the loop is skipped.
                    data.order.product = resource?.value?.products?.firstOrNull()
                    data.lastChanged = System.currentTimeMillis()
                }
                // Runs after the loop so the redrawn rows see the updated products.
                refreshPassengers()
            }
            .addTo(viewDisposables)
    }

    override fun setupPassengerList(config: ApiConfigurator) {
        // No add button is shown, so the number of passengers comes only from the entries already
        // in productData.
        passengerController =
            PassengerController(
                configurator = config,
                passengerListener = this@YouthTicketConfiguratorFragment,
                showAddButton = false,
                cartItemsCount = shopViewModel.orderProductsSubject.countResourceItems(),
            )
        // The controller gets the view model's own list, so the product changes made below and in
        // onConfirm reach its rows.
        passengerController.productList = shopViewModel.productData
        binding.resultsList.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(false)
            // With nested scrolling off, the list does not take part in nested scrolling with its
            // parent.
            isNestedScrollingEnabled = false
        }
        binding.resultsList.nullableAdapter = passengerController.adapter

        for (data in shopViewModel.productData) {
            // Each entry starts on the first configured product, or on null if the configurator
            // offers none.
            data.order.product = config.products.firstOrNull()
            data.lastChanged = System.currentTimeMillis()
        }
        // Called after the products are assigned, so the total is based on the new selection.
        setTotalPrice()
    }
}
