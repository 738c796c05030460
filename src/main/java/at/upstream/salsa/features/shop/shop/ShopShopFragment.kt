/*
 * Lists ticket groups from the shared ShopViewModel and turns a tap into a configurator load
 * followed by navigation. A tap on an internal group pushes the view model's Single into
 * configuratorSubject, where switchMap keeps only the latest load and maps it to Resource states.
 * Those states drive the progress indicator together with the grouped-configurator stream. On
 * success they choose a route from the first product's delivery type. The controller is built in
 * onCreate, and all subscriptions go into viewDisposables from onViewCreated.
 */
package at.upstream.salsa.features.shop.shop

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.salsa.R
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.offer.ApiExternalTicketGroup
import at.upstream.salsa.api.services.entities.offer.ApiTicketGroup
import at.upstream.salsa.databinding.SalsaFragmentShopShopBinding
import at.upstream.salsa.features.shop.LargeTextChecker
import at.upstream.salsa.features.shop.ShopViewModel
import at.upstream.salsa.features.shop.shop.epoxy.ShopShopController
import at.upstream.salsa.features.shop.shop.epoxy.TicketGroupClickListener
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.util.createDisposableDelegate
import at.upstream.salsa.base.ViewBindingFragment
import io.reactivex.rxjava3.subjects.PublishSubject
import at.upstream.salsa.util.NavigationUtil
import at.upstream.salsa.util.hideKeyboard
import at.upstream.salsa.util.navigateToDirections
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import app.extensions.nullableAdapter
import app.extensions.toRx
import app.extensions.toResourceObservable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign

@AndroidEntryPoint(ViewBindingFragment::class)
class ShopShopFragment : Hilt_ShopShopFragment<SalsaFragmentShopShopBinding>() {
    /**
     * Built in onCreate, which runs before onViewCreated, so bindViews and the font subscription
     * can use it.
     */
    private lateinit var shopController: ShopShopController

    private val viewModel : ShopViewModel by activityViewModels()

    private val configuratorSelectionDisposable by createDisposableDelegate()
    /**
     * Carries one pending configurator load per tap. It does not replay, so only taps made after
     * bindViews subscribes are seen.
     */
    private val configuratorSubject: PublishSubject<Single<ApiConfigurator>> = PublishSubject.create()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentShopShopBinding
        get() = SalsaFragmentShopShopBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        shopController = ShopShopController(object : TicketGroupClickListener {
            override fun onTicketGroupClick(ticketGroup: ApiTicketGroup) {
                // The Single is not subscribed here; the switchMap in bindViews turns it into
                // Resource states.
                configuratorSubject.onNext(
                        viewModel.selectTicketGroup(ticketGroup)
                )
            }

            override fun onExternalTicketGroupClick(externalTicketGroup: ApiExternalTicketGroup) {
                // External groups skip the configurator and hand their URL to whatever app handles
                // ACTION_VIEW.
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(externalTicketGroup.url)
                })
            }
        }) {
            // This trailing lambda is the controller's second constructor argument; it asks the
            // view model to reload the grouped configurators.
            viewModel.reloadGroupedConfigurators()
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, closing any keyboard still open over this view.
        requireView().hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered with viewDisposables, so the selection disposable is released together with
        // this view's subscriptions.
        viewDisposables += Disposable.fromAction {
            configuratorSelectionDisposable.dispose()
        }

        bindViews()

        // List mode is on if either source is true; for example, normal font with the flag set
        // gives true. Nothing is set until both sources have emitted once.
        viewDisposables += Observable.combineLatest(
                LargeTextChecker(requireContext()).isLargeFont(),
                viewModel.getFlag().toRx(),
                { first: Boolean, second: Boolean -> first || second }
        )
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    shopController.showAsList = it
                }

    }

    private fun bindViews() {
        val binding = binding
        binding.rvShop.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.rvShop.nullableAdapter = shopController.adapter
        binding.actionErrorReload.setOnClickListener {
            viewModel.reloadGroupedConfigurators()
        }

        // State of the configurator selected from a ticket group, starting empty
        val resources = configuratorSubject
                .switchMap { cfg -> cfg.toResourceObservable() }
                .startWithItem(Resource.empty())

        // Progress shows while the configurators are stale or a selection is loading. For example,
        // loaded configurators with a stale selection show progress over a visible list. An error
        // hides the list and shows the reload action. startWithItem in resources lets this emit
        // before any tap.
        viewDisposables += Observables.combineLatest(
                viewModel.groupedConfigurators,
                resources.map { res -> res is Resource.StaleResource}
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (configurators, selectionLoading) ->
                    binding.progress.visibility = if (configurators is Resource.StaleResource || selectionLoading) View.VISIBLE else View.GONE
                    binding.errorInfo.visibility = if (configurators is Resource.ErrorResource) View.VISIBLE else View.GONE
                    binding.actionErrorReload.visibility = if (configurators is Resource.ErrorResource) View.VISIBLE else View.GONE
                    binding.rvShop.visibility = if (configurators is Resource.ErrorResource) View.GONE else View.VISIBLE

                    // Any state other than success hands the controller empty categories, both
                    // while loading and after an error.
                    if (configurators is Resource.SuccessResource) {
                        shopController.categories = Resource.ofNullable(configurators.value.categories)
                        shopController.externalCategories = Resource.ofNullable(configurators.value.externalCategories)
                    } else {
                        shopController.categories = Resource.EmptyResource()
                        shopController.externalCategories = Resource.EmptyResource()
                    }
                }

        // A second subscription to resources reacts to the finished load. Success navigates, an
        // error shows a dialog, and other states do nothing.
        viewDisposables += resources
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it is Resource.SuccessResource) {
                        // Only the first product's delivery type decides the route. With no
                        // products it is null, and the generic configurator route is used.
                        val product = it.value.products.firstOrNull()

                        navigateToConfigurator(product?.delivery, it.value.id)
                    } else if (it is Resource.ErrorResource) {
                        // The OK handler is empty, so pressing it only closes the dialog.
                        MaterialAlertDialogBuilder(requireContext())
                                .setMessage(at.upstream.salsa.resources.R.string.error_loading_configurator)
                                .setPositiveButton(at.upstream.salsa.resources.R.string.ok) { _, _ -> }
                                .show()
                    }
                }
    }

    /**
     * POSTAL goes to the fixed postal-delivery action and ignores the id. Every other type,
     * including null, navigates to the directions built for configuratorId.
     */
    private fun navigateToConfigurator(delivery: ApiProduct.DeliveryType?, configuratorId: String) {
        when (delivery) {
            ApiProduct.DeliveryType.POSTAL -> findNavController().navigate(R.id.action_postal_delivery)
            else -> findNavController().navigateToDirections(NavigationUtil.directionsFor(configuratorId))
        }
    }
}
