/*
 * Drives a product configurator screen in which the user picks a product, a validity start and an
 * optional start station, and fills in one passenger entry per product. The view model owns the
 * data: `shopViewModel.productData` is the shared list of per-passenger items that both Epoxy
 * controllers render. `initView` builds the screen in a fixed order, then user events (product
 * changes, removals, birthdates, added passengers) update that list and end in
 * `refreshPassengers`. Price options load as RxJava Singles that deliver on the main thread and
 * are disposed with `viewDisposables`. Confirm, submit and add all go through `validatePassengers`
 * before the cart or checkout step runs.
 */
package at.upstream.salsa.features.configurator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.extensions.requestVisibleOnScreen
import app.extensions.nullableAdapter
import app.optionals.orNull
import app.search.SearchParcelableImpl
import at.upstream.salsa.databinding.SalsaFragmentConfiguratorBinding

import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.configurator.ApiValidityConfigurator
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.base.dialog.DatePickerDialog
import at.upstream.salsa.features.configurator.epoxy.PassengerController
import at.upstream.salsa.features.configurator.epoxy.ProductTimeController
import at.upstream.salsa.features.search.SearchFromStationActivity
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.TemporalFormat
import at.upstream.salsa.util.Text
import at.upstream.salsa.util.countResourceItems
import at.upstream.salsa.util.hideKeyboard
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setValidationError
import at.upstream.salsa.util.setVisible
import at.upstream.salsa.util.showErrorIfEmpty

import date.ageInYears

import validity.ValidityType

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId

import io.reactivex.rxjava3.kotlin.addTo

import timber.log.Timber

/**
 * Base for configurator screens, adding passenger list, time product carousel, start station
 * search and passenger validation on top of `BaseConfiguratorFragment`.
 */
abstract class BaseProductConfiguratorFragment : BaseConfiguratorFragment(),
    ProductSelectionListener,
    ProductChangeListener {

    /**
     * Assigned in `onCreateView`, so no method may touch it before the view is created.
     */
    lateinit var binding: SalsaFragmentConfiguratorBinding
    /**
     * Assigned in `setupPassengerList`. `refreshPassengers`, `onBirthDateSelected` and the product
     * callbacks use it, so they must not run before `initView` has set up the list.
     */
    lateinit var passengerController: PassengerController
    /**
     * Only created for TIME configurators with more than one product, so every later use checks
     * `::productTimeController.isInitialized` first.
     */
    private lateinit var productTimeController: ProductTimeController

    /**
     * Inflates the layout and hands its sections to the binding slots of the base class, so the
     * base class works on this layout's views.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = SalsaFragmentConfiguratorBinding.inflate(inflater, container, false)
        layoutViewShopHeader = binding.layoutViewShopHeader

        // The base slots are filled with differently named sections here: the contact section
        // holds the start station field, the booking section holds the valid-from field and the
        // photo section holds the buttons.
        startStopBinding = binding.contactSection
        layoutViewShopLoadingInfo = binding.layoutViewShopLoadingInfo
        layoutViewTicketPrice = binding.layoutViewTicketPrice
        validFromBinding = binding.bookingSection
        buttonsBinding = binding.photoSection

        return binding.root
    }

    /**
     * Sets up the screen in an order that the later steps depend on. Product data must exist
     * before the product times and validity view read it, and `setupPassengerList` must come
     * before `refreshPassengers` because that call uses `passengerController`.
     */
    override fun initView(
        configurator: ApiConfigurator,
        orderProduct: ApiOrderProduct?,
        user: ApiUser?,
        priceOptions: List<ApiPriceOptions>
    ) {
        super.initView(configurator, orderProduct, user, priceOptions)

        // Pending order products go through the recommendation path. The list is copied before
        // `clear()`, so the view model gets the items while the pending list is emptied and cannot
        // be applied twice. If the list is empty, the item is built from the given order product
        // and a rebuy ticket is applied.
        shopViewModel.orderProducts.takeIf { it.isNotEmpty() }?.toList()?.apply {
            shopViewModel.setRecommendationProducts(configurator, this, priceOptions)
            shopViewModel.orderProducts.clear()
        } ?: run {
            shopViewModel.initWithOrderProduct(configurator, orderProduct, user, priceOptions, configuratorViewModel.isEdit)
            restoreRebuyTicket(configurator, priceOptions)
        }

        setupProductTimes(configurator, priceOptions)
        initValidFromView(priceOptions)
        onPriceOptionsUpdated(configurator, priceOptions)
        setupPassengerList(configurator)
        updateSearchFields(configurator)
        refreshPassengers()
    }

    /**
     * Rebuilds every product item from a ticket passed in the arguments under "TICKET_REBUY". If
     * no such ticket exists, it returns without changes.
     */
    open fun restoreRebuyTicket(
        configurator: ApiConfigurator,
        priceOptions: List<ApiPriceOptions>
    ) {
        val rebuyTicket = arguments?.getSerializable("TICKET_REBUY") as ApiTicket? ?: return

        // Removes the argument so the rebuy is applied only once and is not repeated when
        // `initView` runs again for the same arguments.
        requireArguments().remove("TICKET_REBUY")

        // The ticket's product id may name a product or one of its discounts. If no product has
        // that id, the product that owns the discount with that id is used. `discount` is non-null
        // only in the second case.
        val newProduct = configurator.products.find { it.id == rebuyTicket.productId }
            ?: findProductByDiscountId(configurator, rebuyTicket.productId)
        val discount = newProduct?.discounts?.find { it.id == rebuyTicket.productId }

        // Prefers the price option for the discount id, otherwise the product id. If neither
        // matches, or no product was found, it falls back to the first price option. If the list
        // is empty, it is null.
        val priceOption = newProduct?.let {
            priceOptions.find { po -> po.productId == (discount?.id ?: newProduct.id) }
                ?: priceOptions.firstOrNull()
        } ?: priceOptions.firstOrNull()

        // Without a validity configurator, both dates stay null. Otherwise the ticket's old
        // valid-from date is checked against the configurator, and `getValidityRange` replaces it
        // when it no longer fits.
        val (validFrom, validTo) = priceOption?.validityConfigurator?.let {
            getValidityRange(it, rebuyTicket.validFrom)
        } ?: (null to null)

        // Loads price options for the resolved id and then overwrites the order of every product
        // item with the ticket's passenger, station, dates and airport transfer direction. It also
        // sets the same discount on each item.
        loadPriceOptionsFor(discount?.id ?: newProduct?.id ?: "").subscribe { updatedPriceOption ->
            shopViewModel.productData.forEach { data ->
                data.discount = discount
                data.order = data.order.copy(
                    id = rebuyTicket.productId,
                    product = newProduct,
                    priceOptions = updatedPriceOption.orNull(),
                    passenger = rebuyTicket.passenger,
                    startLocation = rebuyTicket.startStation,
                    validFrom = validFrom,
                    validTo = validTo,
                    returnDate = rebuyTicket.returnDate,
                    airportTransferDirection = rebuyTicket.airportTransferDirection
                )
                // Updating `lastChanged` marks each item as changed so the rebuilt models show the
                // new data.
                data.lastChanged = System.currentTimeMillis()
            }

            binding.apply {
                bookingSection.inputEditText.setText(
                    when (priceOption?.validityConfigurator?.validityType) {
                        // Date-only validity types show only the date. All other types show the
                        // date and the time.
                        ValidityType.DATE, ValidityType.DATE_LIST -> validFrom?.format(TemporalFormat.dateFormatter)
                        else -> validFrom?.format(TemporalFormat.dateTimeFormatter)
                    }
                )
                contactSection.inputEditText.setText(rebuyTicket.startStation)
            }
        }.addTo(viewDisposables)
    }

    open fun onPriceOptionsUpdated(
        configurator: ApiConfigurator,
        priceOptions: List<ApiPriceOptions>
    ) {
        // optional override
    }

    /**
     * Shows the horizontal product carousel only for TIME configurators with more than one
     * product. Other configurator types hide the section and change no data.
     */
    open fun setupProductTimes(
        configurator: ApiConfigurator,
        priceOptions: List<ApiPriceOptions>
    ) {
        binding.priceSection.apply {
            if (configurator.type != ApiConfigurator.ConfiguratorType.TIME) {
                root.setGone()
                return
            }
            // The carousel starts from the product in the current `orderProductSubject` value, if
            // there is one, and reports choices back through this fragment as the listener.
            if (configurator.products.size > 1) {
                productTimeController = ProductTimeController(
                    configurator,
                    shopViewModel.productData,
                    this@BaseProductConfiguratorFragment,
                    shopViewModel.orderProductSubject.value?.value?.product
                )
                recyclerView.apply {
                    layoutManager = LinearLayoutManager(
                        requireContext(),
                        RecyclerView.HORIZONTAL,
                        false
                    )
                    nullableAdapter = productTimeController.adapter
                }
                productTimeController.requestModelBuild()
                root.setVisible()
            } else {
                // With a single product there is nothing to choose, so its product (or null if the
                // list is empty) is set on every item directly.
                shopViewModel.productData.forEach {
                    it.order.product = configurator.products.firstOrNull()
                }
                root.setGone()
            }
        }
    }

    /**
     * The add button is hidden in edit mode, so an edited cart entry cannot gain more passengers.
     * The cart count comes from the order products subject.
     */
    open fun createPassengerController(config: ApiConfigurator) =
        PassengerController(
            configurator = config,
            passengerListener = this,
            showAddButton = configuratorViewModel.isEdit.not(),
            cartItemsCount = shopViewModel.orderProductsSubject.countResourceItems()
        )

    open fun setupPassengerList(config: ApiConfigurator) {
        passengerController = createPassengerController(config)
        // The controller and the view model share the same `productData` list, so later changes to
        // the items show up once models are rebuilt.
        passengerController.productList = shopViewModel.productData
        binding.resultsList.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            setHasFixedSize(false)
            // Nested scrolling is turned off so the list scrolls as part of the outer
            // `nestedScroll` instead of on its own.
            isNestedScrollingEnabled = false
            adapter = passengerController.adapter
        }
    }


    /**
     * Shows the start station field and header only when the configurator requires a start
     * station. In that case the field opens the station search, and in edit mode it is filled from
     * the current order product's start location.
     */
    fun updateSearchFields(config: ApiConfigurator) {
        binding.run {
            if (config.startStationRequired) {

                contactSection.inputLayout.hint = context?.getString(R.string.O4)
                contactSection.inputEditText.setOnClickListener {
                    openStationSearch(this@BaseProductConfiguratorFragment, it)
                }

                contactSection.root.setVisible()
                headerSection.root.setVisible()

                if (configuratorViewModel.isEdit) {
                    contactSection.inputEditText.setText(
                        shopViewModel.orderProductSubject.value?.value?.startLocation ?: ""
                    )
                }
            } else {
                contactSection.root.setGone()
                headerSection.root.setGone()
            }
        }
    }

    /**
     * Rebuilds the passenger models and then recomputes the total price. Most data-changing
     * callbacks end here.
     */
    fun refreshPassengers() {
        onValiditySelected()
        setTotalPrice()
    }

    /**
     * The age is taken at the validity start, converted to a CET date. For "TOP_YOUTH" and "YOUTH"
     * configurators, and when no validity start is set, today's date is used. Missing age limits
     * default to 0..150, and both ends are included: with limits 6..14, a passenger aged 14 passes
     * and one aged 15 fails. A missing birthdate is always invalid.
     */
    fun isPassengerAgeValid(order: ApiOrderProduct): Boolean {
        val birthdate = order.passenger?.birthdate ?: return false
        val referenceDate = if (order.configuratorId in listOf("TOP_YOUTH", "YOUTH")) {
            LocalDate.now()
        } else {
            order.validFrom?.atZoneSameInstant(ZoneId.of("CET"))?.toLocalDate()
                ?: LocalDate.now()
        }
        val age = ageInYears(birthdate, referenceDate)
        val min = order.product?.ageLimit?.min ?: 0
        val max = order.product?.ageLimit?.max ?: 150
        return age in min..max
    }

    /**
     * Checks every product item, marks invalid items and expands them, then checks the valid-from
     * and start station fields. It returns false if any check fails, and it also scrolls to the
     * first error.
     */
    open fun validatePassengers(config: ApiConfigurator): Boolean {
        shopViewModel.productData.forEach {
            // Names are trimmed before validation, so a name made only of spaces is validated as
            // an empty string.
            it.order.passenger?.firstname = it.order.passenger?.firstname?.trim()
            it.order.passenger?.lastname = it.order.passenger?.lastname?.trim()
        }
        binding.run {
            // Moves focus from the text inputs to the button row before the item data is read.
            view?.hideKeyboard()
            view?.clearFocus()
            photoSection.rowButton.requestFocus()

            var productsValid = true

            shopViewModel.productData.forEach { data ->
                val invalidFields = data.invalidPassengerFields

                // A required birthdate counts as invalid when none is set or when the age is
                // outside the product's limits.
                val birthdateInvalid = config.requiredPassengerFields?.birthdate == true &&
                        (data.order.passenger?.hasBirthdate != true || !isPassengerAgeValid(data.order))
                val productInvalid = data.order.product?.id == null
                val pictureInvalid = config.requiredPassengerFields?.pictureUpload == true
                        && data.order.photo == null
                // Proof of age is missing only when the product requires it, it was not confirmed
                // earlier, and neither a photo nor a PDF proof is attached.
                val proofOfAgeInvalid = data.order.product?.proofOfAge == true
                        && !data.invalidPassengerFields.proofOfAgeAlreadyConfirmed
                        && data.order.proofOfAge == null
                        && data.order.proofOfAgePdf == null

                data.hasError = data.passengerValidator.isValid().not() || productInvalid ||
                        birthdateInvalid || pictureInvalid || proofOfAgeInvalid

                if (data.hasError) data.expanded = true
                productsValid = productsValid && (data.hasError.not())
                // The item is marked as changed when it has any error or when its tariff error
                // state flips, so the rebuilt model updates. Unchanged valid items keep their
                // timestamp.
                if (data.passengerValidator.isValid().not() ||
                    data.tariffErrorShown != productInvalid ||
                    birthdateInvalid || pictureInvalid || proofOfAgeInvalid
                ) {
                    data.lastChanged = System.currentTimeMillis()
                }
                data.tariffErrorShown = productInvalid
                // This single view is set for each item in turn, so the last item's product state
                // decides whether it is visible.
                priceSection.emptyText.visibility = if (productInvalid) View.VISIBLE else View.GONE

                invalidFields.run {
                    this.birthdate = birthdateInvalid
                    this.pictureUpload = pictureInvalid
                    this.proofOfAge = proofOfAgeInvalid
                }
            }
            // One rebuild after the loop shows all the error flags that were just set.
            passengerController.buildPassengerModels(true)

            val validFromValid = validateValidFrom()
            val validForm = validFromValid && productsValid

            // The returned flags are only used in the `when` below, together with the
            // configurator's start station and directions requirements.
            val booking = contactSection.inputEditText.showErrorIfEmpty(
                contactSection.inputLayout,
                error = Text.Res(R.string.X0)
            )
            val contract = airportTicket.etSalsaTicketDepartureDate.showErrorIfEmpty(
                airportTicket.tilSalsaTicketDepartureDate
            )

            // Only the first matching case runs. An empty valid-from field scrolls to that field
            // and returns `validForm`, which is then false. The start station and departure date
            // cases return false directly. Otherwise the view scrolls to the first item with an
            // error, if there is one.
            when {
                validFromValid.not() -> bookingSection.inputEditText.requestVisibleOnScreen()
                (config.startStationRequired && booking) -> {
                    contactSection.inputEditText.requestVisibleOnScreen()
                    return false
                }
                (config.directionsRequired && contract) -> {
                    airportTicket.etSalsaTicketDepartureDate.requestVisibleOnScreen()
                    return false
                }
                else -> scrollToFirstSelectedProduct(config, shopViewModel.productData)
            }
            return validForm
        }
    }

    /**
     * The valid-from field is required only while it is shown and enabled. Null or empty text
     * fails and sets the validation error on the layout. A hidden or disabled field always passes.
     */
    fun validateValidFrom(): Boolean {
        return binding.bookingSection.run {
            if (inputLayout.isShown && inputLayout.isEnabled) {
                inputEditText.text?.length?.let { it > 0 } ?: false
            } else true
        }
                .also {
                    if (it.not()) {
                        binding.bookingSection.inputLayout.setValidationError(
                            false,
                            Text.Res(R.string.e1)
                        )
                    }
                }
    }

    fun scrollToFirstSelectedProduct(
        configurator: ApiConfigurator,
        productList: List<ProductData>
    ) {
        // `indexOfFirst` returns -1 when no item has an error, and `takeIf` turns that into an
        // early return.
        val scrollTo = productList.indexOfFirst { it.hasError }.takeIf { it >= 0 } ?: return
        // Posted to the scroll view so the focus change runs later on the UI thread, after the
        // current validation pass has rebuilt the models.
        binding.nestedScroll.post {
            focusProductError(productList, configurator, binding, scrollTo)
        }
    }

    override fun onConfirm(configurator: ApiConfigurator) {
        validatePassengers(configurator).also { valid ->
            if (valid) addToCart(configurator)
        }
    }

    /**
     * `validatePassengers` is called first, so field errors are shown even when prices are not
     * available, and the step runs only when both checks pass.
     */
    override fun onSubmit(configurator: ApiConfigurator) {
        // Price availability is checked before validation. Submit and add differ only in
        // proceedToCheckout.
        checkPriceAvailability(true).subscribe { pricesAvailable ->
            if (validatePassengers(configurator) && pricesAvailable) {
                validateAndProceed(configurator, proceedToCheckout = true)
            }
        }.addTo(viewDisposables)
    }

    /**
     * Same flow as `onSubmit`, except the order is not taken on to checkout.
     */
    override fun onAdd(configurator: ApiConfigurator) {
        checkPriceAvailability(true).subscribe { pricesAvailable ->
            if (validatePassengers(configurator) && pricesAvailable) {
                validateAndProceed(configurator, proceedToCheckout = false)
            }
        }.addTo(viewDisposables)
    }

    /**
     * Finds the item by order id and stores the birthdate on its passenger. It also clears the
     * birthdate error and sets the display birthdate on the passed item, then hands the list to
     * the controller again.
     */
    override fun onBirthDateSelected(productData: ProductData?, birthDate: LocalDate?) {
        shopViewModel.productData
            .find { it.order.id == productData?.order?.id }?.apply {
                order.passenger?.birthdate = birthDate
                productData?.invalidPassengerFields?.birthdate = false
                productData?.birthDate = birthDate
            }
        passengerController.productList = shopViewModel.productData
    }

    /**
     * The picker allows no date after today.
     */
    override fun onDateSelected(productData: ProductData?, selection: LocalDate?) {
        DatePickerDialog.createDatePicker(selection, end = LocalDate.now()) { localDate ->
            onBirthDateSelected(productData, localDate)
        }.show(parentFragmentManager, "mdp")
    }

    override fun onRefresh() = refreshPassengers()

    /**
     * Removes the item at the given position, then rebinds the list and recomputes the total. It
     * does not rebuild the passenger models here.
     */
    override fun onIndexSelected(index: Int) {
        shopViewModel.removeProduct(index)
        passengerController.productList = shopViewModel.productData
        setTotalPrice()
    }

    /**
     * Adds one more product item for the configurator and refreshes the list and price.
     */
    override fun onConfirm() {
        configuratorViewModel.observeConfigurator()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource, _ ->
                resource?.value?.let { configurator ->
                    shopViewModel.addProduct(configurator)
                    passengerController.productList = shopViewModel.productData
                    refreshPassengers()
                }
            }.addTo(viewDisposables)
    }

    fun onValiditySelected() = passengerController.buildPassengerModels()

    /**
     * Handles a new product choice once the configurator, all price options and the new product's
     * price options have loaded. Errors are only logged, and the previous state is kept.
     */
    override fun onProductChanged(product: ApiProduct) {
        val viewBinding = binding
        Single.zip(
            configuratorViewModel.observeConfigurator(),
            configuratorViewModel.observePriceOptions(),
            loadPriceOptionsFor(product.id ?: "")
        ) { configurator, priceOptions, priceOptionsForProduct ->
            Triple(configurator, priceOptions.value.orEmpty(), priceOptionsForProduct)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (configuratorResource, priceOptions, priceOptionsForProduct) ->
                setProgressVisible(false)
                // The current validity rule is taken from the first item's price options, or from
                // the first general price option if the item has none.
                val validityConfigurator = shopViewModel.productData.firstOrNull()
                    ?.order?.priceOptions?.validityConfigurator
                    ?: priceOptions.firstOrNull()?.validityConfigurator

                // The selected validity no longer fits when the validity type changes
                if (validityConfigurator == null ||
                    validityConfigurator.validityType != priceOptionsForProduct.orNull()?.validityConfigurator?.validityType
                ) {
                    shopViewModel.productData.forEach {
                        // A set validity start or end may be invalid for the new validity type, so
                        // all of them are cleared together with the field text and its error
                        // before the validity view is rebuilt.
                        it.order.validFrom = null
                        it.order.validTo = null
                    }
                    viewBinding.bookingSection.apply {
                        inputEditText.setText("")
                        inputLayout.error = null
                    }
                    viewBinding.priceSection.emptyText.visibility = View.GONE
                    initValidityView(priceOptions, product, true)
                    if (::productTimeController.isInitialized) productTimeController.requestModelBuild()
                    refreshPassengers()
                }

                // Only the first item gets the product for other configurator types. TIME and
                // TARIFF configurators apply it to every item, together with the new price
                // options, and also drop any discount.
                shopViewModel.productData.firstOrNull()?.order?.product = product

                when (configuratorResource.value?.type) {
                    ApiConfigurator.ConfiguratorType.TIME, ApiConfigurator.ConfiguratorType.TARIFF -> {
                        shopViewModel.productData.forEach {
                            it.order.product = product
                            it.order.priceOptions = priceOptionsForProduct.orNull()
                            it.lastChanged = System.currentTimeMillis()
                            it.discount = null
                        }
                        if (::productTimeController.isInitialized) productTimeController.requestModelBuild()
                        refreshPassengers()
                        viewBinding.priceSection.emptyText.setGone()
                    }

                    else -> Unit
                }
            }, { Timber.d(it) })
            .addTo(viewDisposables)
    }

    /**
     * Looks up the price option that matches the item's product and puts the item's order, with
     * that price option, into the stored item with the same order id. It also clears the tariff
     * error flag and the discount.
     */
    override fun onProductSelected(productData: ProductData) {
        configuratorViewModel.observePriceOptions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { priceOption, _ ->
                val newPriceOptions = priceOption?.value?.firstOrNull {
                    it.productId == productData.order.product?.id
                }
                shopViewModel.productData.find { it.order.id == productData.order.id }
                    ?.apply {
                        lastChanged = System.currentTimeMillis()
                        order = productData.order
                        order.priceOptions = newPriceOptions
                        tariffErrorShown = false
                        discount = null
                    }
                refreshPassengers()
            }.addTo(viewDisposables)
    }

    /**
     * Items without a discount are handled like a product selection. Items with a discount get the
     * price option whose product id equals the discount id, while the discount itself is kept.
     */
    override fun onProductRemoved(productData: ProductData) {
        if (productData.discount == null) {
            onProductSelected(productData)
        } else {
            configuratorViewModel.observePriceOptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { priceOptions, _ ->
                    val newPriceOptions =
                        priceOptions?.value?.find { it.productId == productData.discount?.id }
                    shopViewModel.productData.find { it.order.id == productData.order.id }
                        ?.apply {
                            order = productData.order
                            order.priceOptions = newPriceOptions
                            lastChanged = System.currentTimeMillis()
                        }
                    refreshPassengers()
                }.addTo(viewDisposables)
        }
    }

    /**
     * Returns the first product that has a discount with the given id. Products whose discount
     * list is null never match.
     */
    fun findProductByDiscountId(
        configurator: ApiConfigurator,
        productId: String?
    ): ApiProduct? {
        return configurator.products.find { product ->
            product.discounts?.any { it.id == productId } == true
        }
    }

    /**
     * Checks a previous validity start against the rules and returns a start and end pair. For
     * DATE_LIST, the entry whose start equals the selection is returned, otherwise the first
     * entry. For other types, the selection is kept (with no end) when it lies between `earliest`
     * (inclusive) and `latest` (exclusive), otherwise `earliest` is used. Example: with earliest
     * 08:00 and latest 20:00, a selection of 20:00 fails `isBefore(latest)`, so (08:00, null) is
     * returned.
     */
    fun getValidityRange(
        validityConfigurator: ApiValidityConfigurator,
        currentSelection: OffsetDateTime?
    ): Pair<OffsetDateTime?, OffsetDateTime?> {
        // A null selection skips the checks and goes straight to the default range after the elvis
        // operator.
        return (if (currentSelection == null) null else when (validityConfigurator.validityType) {
            ValidityType.DATE_LIST -> {
                validityConfigurator.validities.find { it.validFrom == currentSelection }
                    ?.let { it.validFrom to it.validTo }
            }

            else -> {
                val earliest = validityConfigurator.earliest
                val latest = validityConfigurator.latest
                if ((earliest == null || !currentSelection.isBefore(earliest)) &&
                    (latest == null || currentSelection.isBefore(latest))
                ) {
                    currentSelection to null
                } else {
                    null
                }
            }
        }) ?: when (validityConfigurator.validityType) {
            // An empty validity list gives (null, null).
            ValidityType.DATE_LIST -> validityConfigurator.validities.firstOrNull()
                .let { it?.validFrom to it?.validTo }

            else -> validityConfigurator.earliest to null
        }
    }

    protected companion object {
        /**
         * Opens the station search screen. The chosen station comes back through the fragment's
         * `locationResultLauncher` callback.
         */
        fun openStationSearch(fragment: BaseProductConfiguratorFragment, v: View) {
            fragment.locationResultLauncher.launch(
                SearchFromStationActivity.createIntent(
                    fragment.requireContext(),
                    SearchParcelableImpl()
                )
            )
        }

        /**
         * If no item shows a tariff error, the row at the given index is scrolled into view. If a
         * tariff error is shown and the configurator is not TARIFF, the view scrolls to the top,
         * where the product time section sits. For TARIFF configurators, the row is scrolled into
         * view.
         */
        fun focusProductError(
            productList: List<ProductData>,
            configurator: ApiConfigurator,
            binding: SalsaFragmentConfiguratorBinding,
            index: Int
        ) {
            when {
                productList.none { it.tariffErrorShown } -> {
                    binding.resultsList.getChildAt(
                        index
                    ).requestVisibleOnScreen()
                }

                configurator.type != ApiConfigurator.ConfiguratorType.TARIFF -> {
                    binding.nestedScroll.scrollTo(0, 0)
                }

                else -> binding.resultsList.getChildAt(
                    index
                ).requestVisibleOnScreen()
            }
        }
    }
}
