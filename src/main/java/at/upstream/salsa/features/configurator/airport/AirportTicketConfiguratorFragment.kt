/*
 * Drives the airport transfer ticket form: a direction toggle, a departure date and an optional
 * return date, each held in a relay of AirportViewModel and copied into every entry of
 * shopViewModel.productData. When price options arrive, onPriceOptionsUpdated wires up the
 * direction, departure and return-date views, then either restores values from the order being
 * edited or sets a default departure. Setting a return date selects the configurator's
 * all-directions product, and clearing it falls back to the single-direction product. Each change
 * reloads price options per entry, stamps lastChanged and ends by refreshing passengers.
 * OffsetDateTime.MIN in endTimeRelay stands for "no return date"; background work runs on the
 * computation scheduler, and every subscription is added to viewDisposables.
 */
package at.upstream.salsa.features.configurator.airport

import at.upstream.salsa.features.configurator.BaseProductConfiguratorFragment

import androidx.fragment.app.viewModels

import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.configurator.ApiValidityConfigurator
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.base.dialog.DatePickerDialog
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.TemporalFormat
import at.upstream.salsa.util.getTransferTitle
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible

import com.jakewharton.rxbinding4.widget.textChanges

import dagger.hilt.android.AndroidEntryPoint

import app.format.toDefaultDeparture
import app.format.toViennaOffsetDateTime

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Optional

import app.optionals.orNull

import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime

import transfer.AirportTransferDirection

/**
 * With a class argument on the annotation, Hilt generates Hilt_AirportTicketConfiguratorFragment
 * as a subclass of BaseProductConfiguratorFragment, which is where binding, shopViewModel and
 * configuratorViewModel are inherited from.
 */
@AndroidEntryPoint(BaseProductConfiguratorFragment::class)
class AirportTicketConfiguratorFragment : Hilt_AirportTicketConfiguratorFragment() {

    /**
     * viewModels() scopes the relays to this fragment, so the direction and dates survive
     * configuration changes.
     */
    private val viewModel: AirportViewModel by viewModels()

    /**
     * Maps the configurator's latest resource to the product that fits the current return-date
     * state; a non-success resource, an unknown product id or an error all give an empty Optional
     * instead of failing.
     */
    private fun getProductsSingle(): Single<Optional<ApiProduct>> {
        return configuratorViewModel.observeConfigurator()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .map { configuratorResource ->
                if (configuratorResource is Resource.SuccessResource) {
                    val cfg = configuratorResource.value
                    // A chosen return date switches to the configurator's default product
                    val hasReturnDate = viewModel.endTimeRelay.hasValue() && viewModel.endTimeRelay.value != OffsetDateTime.MIN
                    val targetProductId = if (hasReturnDate) cfg.allDirectionsProductId else cfg.singleDirectionProductId
                    // If the configurator lists no product with the target id, the result is empty
                    // rather than an error.
                    Optional.ofNullable(cfg.products.firstOrNull { it.id == targetProductId })
                } else {
                    Optional.empty<ApiProduct>()
                }
            }
            .onErrorReturnItem(Optional.empty())
    }

    /**
     * Re-renders and re-prices on every departure emission, and opens a departure picker limited
     * by the validity window of the current product.
     */
    private fun bindDepartureChanges(
        cfg: ApiConfigurator,
        priceOptionsList: List<ApiPriceOptions>
    ) {
        val airportTicket = binding.airportTicket
        viewDisposables += viewModel.startTimeRelay
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { departure ->
                bindDepartureDate(departure, cfg)
            }

        airportTicket.etSalsaTicketDepartureDate.setOnClickListener {
            getProductsSingle()
                .subscribe { currentProduct: Optional<ApiProduct> ->
                    val selectedPriceOptions = priceOptionsList.find { it.productId == currentProduct.orNull()?.id }
                    val validityConfigurator = selectedPriceOptions?.validityConfigurator

                    // The upper bound is the validity's latest date, pulled back to the return
                    // date when one is chosen, so departure can't be picked after return.
                    val maxDate = clampedDeparture(validityConfigurator)
                    // The picker is limited to [earliest, clamped latest] and opens at the first
                    // entry's current validFrom.
                    val validFrom = shopViewModel.productData.firstOrNull()?.order?.validFrom
                    val initDate = validityConfigurator?.earliest

                    DatePickerDialog.createDatePicker(start = initDate?.toLocalDate(), end = maxDate?.toLocalDate(), openAt = validFrom?.toLocalDate()) { localDate ->
                        val departureDateTime = localDate.atStartOfDay().toViennaOffsetDateTime()
                        // Emitting here also triggers the startTimeRelay subscription above, which
                        // re-prices every entry for the new date.
                        viewModel.startTimeRelay.onNext(departureDateTime)
                        airportTicket.etSalsaTicketDepartureDate.setText(departureDateTime.format(TemporalFormat.dateFormatter))
                        airportTicket.tilSalsaTicketDepartureDate.error = null
                        setTotalPrice()
                    }.show(parentFragmentManager, "mdp")
                }.addTo(viewDisposables)
        }
    }

    /**
     * Sets an initial direction only when the relay is empty, so calling this again after new
     * price options keeps the user's choice; with no stored direction it defaults to TO_AIRPORT.
     */
    private fun bindDirections() {

        if (!viewModel.optionRelay.hasValue()) {
            val product = shopViewModel.productData.firstOrNull()?.order
            val direction = product?.airportTransferDirection
            if (direction != null) {
                setDirection(direction)
            } else {
                setDirection(AirportTransferDirection.TO_AIRPORT)
            }
        }
        viewDisposables += viewModel.optionRelay
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { item ->
                showDestination(item)
            }

        binding.airportTicket.tvSalsaTicketDirection.setOnClickListener { toggleDirection() }
    }

    /**
     * For each entry, sets the new validFrom, swaps in the product for the current return-date
     * state and reloads its price options, then checks the return date and refreshes passengers.
     */
    private fun bindDepartureDate(departureDate: OffsetDateTime, cfg: ApiConfigurator) {

            binding.airportTicket.etSalsaTicketDepartureDate.setText(departureDate.format(TemporalFormat.dateFormatter))

            Observable.fromIterable(shopViewModel.productData)
                .doOnNext {
                    it.order.validFrom = departureDate
                    it.lastChanged = System.currentTimeMillis()
                }
                .flatMapSingle { productData ->
                    val discount =
                        productData.order.product?.discounts?.firstOrNull { discount -> discount.id == productData.discount?.id }
                    getProductsSingle().map { currentProduct ->
                        productData.order.product = currentProduct.orNull()
                        productData.discount = discount
                        productData
                    }
                }
                .flatMapCompletable { productData ->
                    loadPriceOptionsFor(productData.discount?.id ?: productData.order.product?.id ?: "")
                        .doOnSuccess { priceOptions -> productData.order.priceOptions = priceOptions.orNull() }
                        .ignoreElement()
                }
                .onErrorComplete()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    checkReturnDate(departureDate, cfg)
                    refreshPassengers()
                }
                .subscribe()
                .addTo(viewDisposables)

    }

    // Drops the return date when the departure now lies after it
    private fun checkReturnDate(departureDate: OffsetDateTime, cfg: ApiConfigurator) {
        val returnDate = shopViewModel.productData.firstOrNull()?.order?.returnDate
        // isAfter is strict, so a departure on the same instant as the return keeps the return
        // date.
        if (returnDate != null && departureDate.isAfter(returnDate)) {
            resetReturnDate(cfg)
        }
    }

    /**
     * Clears the return date in the view, in the relay (as MIN) and on every entry, and moves
     * every entry back to the single-direction product with freshly loaded price options.
     */
    private fun resetReturnDate(cfg: ApiConfigurator) {
        binding.airportTicket.etSalsaTicketReturnDate.setText("")
        viewModel.endTimeRelay.onNext(OffsetDateTime.MIN)
        val product = cfg.products.firstOrNull { it.id == cfg.singleDirectionProductId }

        Observable.fromIterable(shopViewModel.productData)
            .flatMapCompletable { productData ->
                loadPriceOptionsFor(product?.id ?: "")
                    .doOnSuccess { priceOptions ->
                        productData.order.returnDate = null
                        productData.order.product = product
                        productData.lastChanged = System.currentTimeMillis()
                        productData.order.priceOptions = priceOptions.orNull()
                    }
                    .ignoreElement()
            }
            .onErrorComplete()
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                // Hands the updated entries back to the passenger controller before the passenger
                // list is redrawn.
                passengerController.productList = shopViewModel.productData
                refreshPassengers()
            }
            .subscribe()
            .addTo(viewDisposables)
    }

    // Takes direction and dates over from the order being edited
    private fun restoreFromOrder() {
        val direction = shopViewModel.orderProductSubject.value?.value?.airportTransferDirection
            ?: AirportTransferDirection.TO_VIENNA
        val departure = shopViewModel.orderProductSubject.value?.value?.validFrom
            ?: OffsetDateTime.now().toDefaultDeparture()
        val returnDate = shopViewModel.orderProductSubject.value?.value?.returnDate
        setDirection(direction)
        viewModel.startTimeRelay.onNext(departure)
        // With no stored return date, endTimeRelay keeps whatever value it already held.
        if (returnDate != null) {
            viewModel.endTimeRelay.onNext(returnDate)
        }
    }

    /**
     * With no validity date in the shop, no departure is emitted; the entries are only priced for
     * the single-direction product.
     */
    private fun setDefaultDeparture(cfg: ApiConfigurator) {
        val validFrom = shopViewModel.validityDate
        if (validFrom == null) {
            val product =
                cfg.products.firstOrNull { it.id == cfg.singleDirectionProductId }
            loadPriceOptionsFor(product?.id ?: "")
                .subscribe { priceOptionsList ->
                    shopViewModel.productData.forEach {
                        it.order.product = product
                        it.lastChanged = System.currentTimeMillis()
                        it.order.priceOptions = priceOptionsList.orNull()
                    }
                }
                .addTo(viewDisposables)
        } else {
            val today = LocalDate.now().atStartOfDay().toViennaOffsetDateTime()
            // A validity date in the past is moved up to today, e.g. yesterday's date becomes
            // today's start of day.
            val effectiveDate = if (validFrom.isBefore(today)) today else validFrom

            viewModel.startTimeRelay.onNext(effectiveDate)
        }
    }

    /**
     * Return-date handling is wired up only when the current product's price options have a
     * validity configurator; otherwise the return field gets no listeners.
     */
    private fun setValidityAndPriceOptions(
        cfg: ApiConfigurator,
        priceOptionsList: List<ApiPriceOptions>
    ): Disposable {
        val airportTicket = binding.airportTicket
        return getProductsSingle().subscribe { currentProduct: Optional<ApiProduct> ->
            val selectedPriceOptions = priceOptionsList.find { it.productId == currentProduct.orNull()?.id }
            val currentValidityConfigurator =
                selectedPriceOptions?.validityConfigurator
            if (currentValidityConfigurator != null) {
                airportTicket.tilSalsaTicketReturnDate.setEndIconOnClickListener { resetReturnDate(cfg) }
                airportTicket.tilSalsaTicketReturnDate.setEndIconContentDescription(R.string.clear_return_date)

                // The clear icon shows only while the field has text; resource 0 removes the
                // drawable.
                viewDisposables += airportTicket.etSalsaTicketReturnDate.textChanges()
                    .map { it.isNotEmpty() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { removeButtonEnabled ->
                        airportTicket.tilSalsaTicketReturnDate.setEndIconDrawable(
                            if (removeButtonEnabled) R.drawable.ic_clear else 0
                        )
                    }

                val product =
                    cfg.products.firstOrNull { it.id == cfg.singleDirectionProductId }

                // withLatestFrom drops return-date emissions made before the single-direction
                // price options have loaded; after that, a real date goes to applyValidityDateOf
                // and MIN resets every entry to the single-direction product and its options.
                viewDisposables += viewModel.endTimeRelay
                    .withLatestFrom(
                        loadPriceOptionsFor(product?.id ?: "").toObservable(),
                        BiFunction { endTime: OffsetDateTime, priceOptionsOptional: Optional<ApiPriceOptions> ->
                            Pair(
                                endTime,
                                priceOptionsOptional
                            )
                        }
                    )
                    .observeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (it.first != OffsetDateTime.MIN) {
                            applyValidityDateOf(it.first, cfg)
                        } else {
                            shopViewModel.productData.forEach { productData ->
                                productData.order.product = product
                                productData.order.priceOptions = it.second.orNull()
                                productData.lastChanged = System.currentTimeMillis()
                            }
                        }
                    }
                val validTo = shopViewModel.productData.firstOrNull()?.order?.returnDate
                // A stored return date is restored only if it is not before today's start of day;
                // an older one is left off the relay.
                if (validTo != null) {
                    val minimumDate =
                        LocalDate.now().atStartOfDay().toViennaOffsetDateTime()
                    if (!validTo.isBefore(minimumDate)) {
                        viewModel.endTimeRelay.onNext(validTo)
                    }
                }

                airportTicket.etSalsaTicketReturnDate.setOnClickListener {
                    val departure = viewModel.startTimeRelay.value
                    // The upper bound is the later of latest and departure, so a departure past
                    // latest still allows return on that day; with no departure there is no upper
                    // bound.
                    val maxDate = if (departure != null) {
                        currentValidityConfigurator.latest?.let { maxOf(it, departure) }
                    } else {
                        null
                    }
                    // The lower bound is the first entry's departure, so return cannot come before
                    // departure.
                    val minDate = shopViewModel.productData.firstOrNull()?.order?.validFrom

                    DatePickerDialog.createDatePicker(
                        start = minDate?.toLocalDate(),
                        end = maxDate?.toLocalDate(),
                        openAt = currentValidityConfigurator.earliest?.toLocalDate()
                    ) {
                        val returnDateTime = it.atStartOfDay().toViennaOffsetDateTime()
                        viewModel.endTimeRelay.onNext(returnDateTime)
                        airportTicket.etSalsaTicketReturnDate.setText(returnDateTime.format(TemporalFormat.dateFormatter))

                        airportTicket.tilSalsaTicketReturnDate.error = null
                    }.show(parentFragmentManager, "mdp")
                }
            }
        }.addTo(viewDisposables)
    }

    /**
     * Shows the return date and moves every entry to the all-directions product with its own price
     * options, then refreshes passengers.
     */
    private fun applyValidityDateOf(returnDate: OffsetDateTime, cfg: ApiConfigurator) {
        binding.airportTicket.etSalsaTicketReturnDate.setText(returnDate.format(TemporalFormat.dateFormatter))
        val product = cfg.products.firstOrNull { it.id == cfg.allDirectionsProductId }

        Observable.fromIterable(shopViewModel.productData)
            .flatMapCompletable { productData ->
                loadPriceOptionsFor(product?.id ?: "")
                    .doOnSuccess { priceOptions ->
                        productData.order.returnDate = returnDate
                        productData.order.product = product
                        productData.lastChanged = System.currentTimeMillis()
                        productData.order.priceOptions = priceOptions.orNull()
                    }
                    .ignoreElement()
            }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { refreshPassengers() }
            .onErrorComplete()
            .subscribe()
            .addTo(viewDisposables)
    }

    /**
     * Writes the current product, return date and direction from the relays into every entry
     * before the passenger list is redrawn.
     */
    override fun onRefresh() {
        super.onRefresh()
        getProductsSingle().subscribe { currentProduct: Optional<ApiProduct> ->
            shopViewModel.productData.forEach {
                it.order.product = currentProduct.orNull()
                // MIN or an empty relay is stored as a null return date.
                it.order.returnDate = getSelectedReturnDate()
                it.order.airportTransferDirection = viewModel.optionRelay.value
                it.lastChanged = System.currentTimeMillis()
            }

            passengerController.productList = shopViewModel.productData
            refreshPassengers()
        }.addTo(viewDisposables)
    }

    /**
     * Subscriptions and click listeners are set up before the edit restore or the default
     * departure pushes values into the relays.
     */
    override fun onPriceOptionsUpdated(
        configurator: ApiConfigurator,
        priceOptions: List<ApiPriceOptions>
    ) {
        with(binding) {
            airportTicket.root.setVisible()
            bindDirections()
            airportTicket.root.setVisible()
            bookingSection.root.setGone()
            bindDepartureChanges(configurator, priceOptions)
            setValidityAndPriceOptions(configurator, priceOptions)

            // An edit always restores from the order, and a new order gets a default departure
            // only if none has been chosen yet.
            if (configuratorViewModel.isEdit) {
                restoreFromOrder()
            } else if (!viewModel.startTimeRelay.hasValue()) {
                setDefaultDeparture(configurator)
            }
        }
    }

    /**
     * Hides both sections; the airport form is shown again only in onPriceOptionsUpdated.
     */
    override fun initValidFromView(
        priceOptionsList: List<ApiPriceOptions>,
        product: ApiProduct?
    ) {
        with(binding) {
            airportTicket.root.setGone()
            bookingSection.root.setGone()
        }
    }

    private fun getSelectedReturnDate(): OffsetDateTime? {
        // Returns null both when the relay never emitted and when it holds the MIN sentinel.
        return if (viewModel.endTimeRelay.hasValue() && viewModel.endTimeRelay.value != OffsetDateTime.MIN) {
            viewModel.endTimeRelay.value
        } else {
            null
        }
    }

    // Latest selectable departure, never after a chosen return date
    private fun clampedDeparture(currentValidityConfigurator: ApiValidityConfigurator?): OffsetDateTime? {
        currentValidityConfigurator?.latest?.let {
            // With no return date (MIN) the latest date is used as is; otherwise the earlier of
            // the two is used. An empty relay is not MIN, so it falls to minOf(latest, MAX), which
            // is latest. A null latest gives null.
            return if (viewModel.endTimeRelay.value == OffsetDateTime.MIN) {
                it
            } else {
                minOf(it, viewModel.endTimeRelay.value ?: OffsetDateTime.MAX)
            }
        }
        return null
    }

    private fun showDestination(item: AirportTransferDirection) {
        // Shows the direction's localized title in the direction field.
        binding.airportTicket.tvSalsaTicketDirection.text = getTransferTitle(requireContext(), item)
    }

    /**
     * Updates the relay, which redraws the title, and stamps the direction on every entry.
     */
    private fun setDirection(item: AirportTransferDirection) {
        viewModel.optionRelay.onNext(item)
        shopViewModel.productData.forEach {
            it.order.airportTransferDirection = item
            it.lastChanged = System.currentTimeMillis()
        }
    }

    private fun toggleDirection() {
        // Any value other than TO_VIENNA, including an empty relay, switches to TO_VIENNA.
        val currentDirection = viewModel.optionRelay.value
        if (currentDirection == AirportTransferDirection.TO_VIENNA) {
            setDirection(AirportTransferDirection.TO_AIRPORT)
        } else {
            setDirection(AirportTransferDirection.TO_VIENNA)
        }
    }

}
