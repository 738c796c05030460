/*
 * Drives the configurator screens: it loads a configurator, its price options, the current cart
 * item and the user, and builds the header, validity picker, price row and buttons from them.
 * Subclasses must assign the three lateinit bindings before calling super.onViewCreated, because
 * that method touches the loading footer at once and initView uses the other two. The
 * activity-scoped shopViewModel.productData holds the basket orders being configured. The date,
 * time and list pickers write the chosen validity through that model and then call setTotalPrice.
 * Submitting goes through validateAndProceed to insert into the cart or to pick offers, and
 * addToCart rewrites an existing cart item.
 */
package at.upstream.salsa.features.configurator

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController

import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.configurator.ApiDiscount
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.configurator.ApiValidity
import at.upstream.salsa.api.services.entities.configurator.ApiValidityConfigurator
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.price.ApiPrice
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.base.BaseActivity
import at.upstream.salsa.base.BaseFragment
import at.upstream.salsa.base.dialog.DatePickerDialog
import at.upstream.salsa.base.dialog.ValiditySelectionDialog
import at.upstream.salsa.features.shop.ShopViewModel
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.LocationReference
import at.upstream.salsa.util.ShopTab
import at.upstream.salsa.util.TemporalFormat
import at.upstream.salsa.util.Text
import at.upstream.salsa.util.navigateToAction
import at.upstream.salsa.util.hideKeyboard
import at.upstream.salsa.util.showErrorIfEmpty
import at.upstream.salsa.util.setGone

import app.ui.binding.ButtonRowBinding
import app.ui.binding.FooterBinding
import app.ui.binding.ImageTextBinding
import app.ui.binding.SecondTextInputBinding
import app.ui.binding.TextInputBinding
import app.ui.binding.SummaryRowBinding
import app.format.toViennaZone
import app.optionals.orNull
import app.orders.isEquivalentTo
import pricing.PriceFormatter
import validity.ValidityType

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Currency
import java.util.Optional

import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.OffsetDateTime

import timber.log.Timber
import javax.inject.Inject

/**
 * Subclasses supply onSubmit and onConfirm. bindButtons wires them and onAdd to the two row
 * buttons, depending on edit mode and the configurator's flags.
 */
abstract class BaseConfiguratorFragment : BaseFragment() {

    /**
     * Injected, so it must not be read before injection has run. It supplies the current cart
     * item, the cart items used by the duplicate checks, the order product count and the cart
     * writes.
     */
    @Inject
    internal lateinit var ticketRepository: SalsaTicketRepository
    /**
     * Scoped to the activity, so productData, the saved validity, orderProducts and the tickets
     * outlive this fragment and are shared with the shop screens it returns to.
     */
    internal val shopViewModel: ShopViewModel by activityViewModels()

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * The store is this fragment's, so each configurator screen has the ConfiguratorViewModel of its own
     * "config_id" (a store shared under the parent would hand the next configurator the first one's model).
     */
    internal val configuratorViewModel: ConfiguratorViewModel by viewModels()
    /**
     * The callback does nothing, so activities started with it run without their result being
     * read. Registering in a property initializer makes registration happen while the fragment is
     * being constructed.
     */
    protected val noOpResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { }
    /**
     * Required binding for the title row, written by bindSpannedTitle.
     */
    internal lateinit var layoutViewShopHeader: ImageTextBinding
    /**
     * Required binding for the footer's divider, progress bar and label, driven by
     * setOverlayVisible, setProgressVisible and showInfoText.
     */
    internal lateinit var layoutViewShopLoadingInfo: FooterBinding
    /**
     * Required binding for the price row: setTotalPrice writes titleText and
     * setDefaultValidityHint writes detailText.
     */
    internal lateinit var layoutViewTicketPrice: SummaryRowBinding
    /**
     * The optional bindings are only reached through ?., so a screen that leaves one null skips
     * every step that uses it.
     */
    internal var startStopBinding: SecondTextInputBinding? = null
    internal var validFromBinding: TextInputBinding? = null
    internal var buttonsBinding: ButtonRowBinding? = null

    /**
     * Only RESULT_OK with a LocationReference under "extra_result" changes anything. A cancelled
     * pick or a missing extra leaves the start-stop field as it was.
     */
    val locationResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val bundle = result.data

            val locationReference: LocationReference? =
                bundle?.getParcelableExtra("extra_result")
            if (locationReference != null) {
                startStopBinding?.let { binding ->
                    binding.inputEditText.setText(locationReference.displayName)
                    // Re-runs the empty check on the new text, with R.string.X0 as the error for
                    // the empty case.
                    binding.inputEditText.showErrorIfEmpty(binding.inputLayout, Text.Res(R.string.X0))
                }
            }
        }
    }

    /**
     * Called by the submit buttons that bindButtons sets up.
     */
    abstract fun onSubmit(configurator: ApiConfigurator)

    /**
     * Used by the add button in the validities branch of bindButtons. By default it behaves
     * exactly like submit, so a subclass overrides it to tell the two apart.
     */
    open fun onAdd(configurator: ApiConfigurator) {
        onSubmit(configurator)
    }

    /**
     * The shop model is activity-scoped, so without clearing it the next screen would start from
     * this one's selected cart item and basket.
     */
    override fun onDestroy() {
        super.onDestroy()
        ticketRepository.clearCartItemSelection()
        shopViewModel.clearCart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as BaseActivity).clearToolbarAction()

        // This stream only feeds ConfiguratorImageConsumer. The screen state comes from the second
        // loadConfigurator subscription below, and both are disposed with the view.
        configuratorViewModel.loadConfigurator()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConfiguratorImageConsumer(view, this))
            .addTo(viewDisposables)
        // The overlay stays until a successful initView hides it.
        setOverlayVisible(true)
        // combineLatest emits only after all four sources have emitted once, and again on any
        // later change. So initView can run several times and must tolerate rebinding. Duplicate
        // user emissions are dropped by distinctUntilChanged.
        Observable.combineLatest(
            configuratorViewModel.loadConfigurator(),
            ticketRepository.getCartItemState(),
            userRepository.userSubject.map(UserResourceMapper.USER_MAPPER).distinctUntilChanged(),
            configuratorViewModel.loadPriceOptions(),
            ConfiguratorResultCombiner.COMBINER
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The view is built only when both the configurator and the price options
                // succeeded. The order product and user are passed as whatever value they hold,
                // possibly null. If either of the two required sources failed, the info text is
                // shown. Any other mix, for example a successful configurator with stale price
                // options, changes nothing but the progress bar.
                it.let { (configurator, orderProduct, user, priceOptions) ->

                    if (configurator is Resource.SuccessResource && priceOptions is Resource.SuccessResource) {
                        // orderProduct.value and user.value can be null here; initView accepts
                        // nulls for both.
                        initView(
                            configurator.value,
                            orderProduct.value,
                            user.value,
                            priceOptions.value
                        )
                    } else if (configurator is Resource.ErrorResource ||
                        priceOptions is Resource.ErrorResource
                    ) {
                        // This hides the progress bar and shows the default text.
                        // setProgressVisible just below may show the progress again if another
                        // source is still stale.
                        showInfoText(true)
                    }

                    // This runs after either branch, so it overrides the progress state that
                    // initView just set. A stale order product does not count toward progress.
                    setProgressVisible(
                        configurator is Resource.StaleResource ||
                            user is Resource.StaleResource ||
                            priceOptions is Resource.StaleResource
                    )
                }
            }
            .addTo(viewDisposables)
    }

    /**
     * Called by the primary button in edit mode.
     */
    abstract fun onConfirm(configurator: ApiConfigurator)

    /**
     * Binds in a fixed order: title, hint, buttons, then the info text, overlay and progress are
     * hidden. The defaults let subclasses call it with only a configurator.
     */
    open fun initView(
        configurator: ApiConfigurator,
        orderProduct: ApiOrderProduct? = null,
        user: ApiUser? = null,
        priceOptions: List<ApiPriceOptions> = listOf()
    ) {
        // Needs layoutViewShopHeader to be assigned.
        bindSpannedTitle(configurator)
        setDefaultValidityHint(configurator)
        bindButtons(configurator)
        showInfoText(false)
        setOverlayVisible(false)
        setProgressVisible(false)

        // Payment options load either for a logged-in user on a login-required configurator, or
        // for any configurator with validities, whatever the login state.
        if ((user != null && configurator.requiresLogin) || configurator.hasValidities) {
            // preload payment options if user logged in or when configurator has validities
            configuratorViewModel.subscribePaymentOptions()
        }
    }

    /**
     * setInputEnabled(true) disables the layout and the field is blanked, so no validity can be
     * chosen. Both lists are ignored here and exist for overrides.
     */
    open fun showNoValidityWarning(
        validityConfigurators: List<ApiValidityConfigurator>,
        priceOptionsList: List<ApiPriceOptions>
    ) {
        setInputEnabled(true)
        validFromBinding?.inputEditText?.setText("")
        Timber.d(
            "Validities' list was empty"
        )
    }

    /**
     * It first waits for the selected product's price options. Saving, display and pricing then
     * all happen inside validFromBinding?.let, so without that binding the choice is not stored at
     * all. The stored options are null when none were found.
     */
    open fun selectValidity(selectedValidity: ApiValidity) {
        loadSelectedPriceOptions().subscribe { options ->
            validFromBinding?.let { binding ->
                shopViewModel.saveValidity(selectedValidity.validFrom, options.orNull(), selectedValidity.validTo)
                // Shows only the date, even if the validity has a time.
                val validFromText = selectedValidity.validFrom.format(TemporalFormat.dateFormatter)
                binding.inputEditText.setText(validFromText)
                binding.inputLayout.error = null
                // Lets subclasses react after the validity is saved but before the price is
                // recomputed.
                setButtonsBindingHook()
                setTotalPrice()
            }
        }
            .addTo(viewDisposables)
    }

    /**
     * Resolves an offer for every order product and then either navigates to offer selection or
     * asks to continue despite duplicates. An empty list returns at once, so nothing navigates.
     */
    fun checkTicketAvailability(orderProducts: List<ApiOrderProduct>) {
        if (orderProducts.isEmpty()) return

        // flatMap may deliver offers in a different order than the input list. onErrorReturnItem
        // keeps the original order product when its lookup fails, so one failure does not drop the
        // whole list.
        Observable.fromIterable(orderProducts)
            .flatMap { orderProduct ->
                ticketRepository.getOffer(orderProduct)
                    .map(OfferProductMapper(orderProduct))
                    .onErrorReturnItem(orderProduct)
            }
            .toList()
            .zipWith(
                configuratorViewModel.observeConfigurator(),
                OrdersConfiguratorCombiner
            )
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The pair's first item is the offer-mapped orders and the second is the
                // configurator resource, as joined by OrdersConfiguratorCombiner.
                val orders = it.first
                val extractedConfig = it.second.value
                // When the configurator resource has no value, the duplicate check is skipped and
                // navigation goes ahead.
                val validationMessage = if (extractedConfig != null) {
                    buildDuplicateMessage(extractedConfig)
                } else {
                    null
                }
                if (validationMessage == null) {
                    navigateToOfferSelection(orders)
                } else {
                    // ProductsRefreshAction runs only if the user confirms; cancelling leaves the
                    // screen unchanged.
                    showContinueDialog(validationMessage, ProductsRefreshAction(this, orders))
                }
            }
            .addTo(viewDisposables)
    }

    /**
     * No-op by default; selectValidity calls it after saving a validity.
     */
    open fun setButtonsBindingHook() = Unit

    /**
     * Only the footer's top divider stands for the overlay.
     */
    fun setOverlayVisible(visible: Boolean) {
        layoutViewShopLoadingInfo.topDivider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Showing progress hides the label, but hiding progress does not bring the label back.
     */
    fun setProgressVisible(visible: Boolean) {
        layoutViewShopLoadingInfo.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            layoutViewShopLoadingInfo.label.setGone()
        }
    }

    /**
     * With a view it shows a Snackbar whose duration is 4000 by default, with up to three text
     * lines and the given background resource. Without a view it falls back to a long Toast, and
     * the colour is then ignored.
     */
    fun showSnackbar(message: String, colorRes: Int = R.color.m, duration: Int = 4000) {
        view?.let {
            val snackbar = Snackbar.make(it, message, duration)
            val snackText = snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
            snackText?.maxLines = 3
            snackbar.view.setBackgroundResource(colorRes)
            snackbar.show()
        } ?: Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Sets up the picker without choosing a default date or validity.
     */
    open fun initValidFromView(
        priceOptionsList: List<ApiPriceOptions>,
        product: ApiProduct? = null
    ) {
        initValidityView(priceOptionsList, product, false)
    }

    /**
     * Picks the product: the explicit one first, then the current cart item's, then the first
     * basket order's. Its validity configurator decides which picker is wired and which text
     * format is shown.
     */
    open fun initValidityView(
        priceOptionsList: List<ApiPriceOptions>,
        product: ApiProduct?,
        initializeDefaultValue: Boolean?
    ) {
        // Without the valid-from binding there is nothing to set up.
        val binding = validFromBinding ?: return

        val ticket = ticketRepository.getCartItemState().value?.value?.product
        val orderProduct = (shopViewModel.productData.firstOrNull())?.order?.product
        val productSelection = product ?: ticket ?: orderProduct

        // Not focusable, so a tap runs the click listener that opens a dialog instead of raising
        // the keyboard.
        binding.inputEditText.isFocusable = false

        // Precondition: priceOptionsList must yield a validity configurator. An empty list, or no
        // configurator on the fallback option, makes the !! throw.
        val validityConfiguratorOfProduct = findValidityConfigurator(priceOptionsList, productSelection)!!

        when (validityConfiguratorOfProduct.validityType) {
            // A NOW validity clears every basket order's validFrom and disables the field.
            ValidityType.NOW -> resetSelection()
            // true is passed as the show argument for DATE_TIME and false for DATE, and
            // DateSelectedConsumer receives that flag.
            ValidityType.DATE_TIME -> initDateTimePicker(
                binding.inputLayout,
                binding.inputEditText,
                validityConfiguratorOfProduct,
                true,
                initializeDefaultValue = initializeDefaultValue
            )
            ValidityType.DATE -> initDateTimePicker(
                binding.inputLayout,
                binding.inputEditText,
                validityConfiguratorOfProduct,
                false,
                initializeDefaultValue = initializeDefaultValue
            )
            ValidityType.DATE_LIST -> {
                // Keeps the options of the selected product, or all options when the selection has
                // no id. It stamps each validity configurator with its option's productId, which
                // mutates the shared objects, and drops configurators with no validities. Example:
                // with options for A and B and a selection of A that has two validities, one
                // configurator remains. With no id, both A and B remain if they have validities.
                val validityConfiguratorsOfAllProducts =
                    priceOptionsList.filter {
                        if (productSelection?.id == null) {
                            true
                        } else {
                            it.productId == productSelection.id
                        }
                    }.mapNotNull {
                        it.validityConfigurator?.apply {
                            productId = it.productId
                        }
                    }.filter { it.validities.isNotEmpty() }
                if (validityConfiguratorsOfAllProducts.isEmpty()) {
                    // The warning receives every configurator, not the filtered ones.
                    showNoValidityWarning(priceOptionsList.mapNotNull { it.validityConfigurator }, priceOptionsList)
                } else {
                    initValidityList(validityConfiguratorsOfAllProducts, initializeDefaultValue)
                }
            }
            // With no validity type there is nothing to display, so the trailing update is skipped
            // too.
            null -> return
        }

        // Shows the model's current validityDate in the format for this type. For NOW this writes
        // the same fixed text that resetSelection set.
        val validityType = validityConfiguratorOfProduct.validityType ?: return
        updateValidityDisplay(
            validityType,
            shopViewModel.validityDate
        )
    }

    /**
     * Ignores config and puts the fixed R.string.f3 hint into the price row; subclasses can
     * override it.
     */
    open fun setDefaultValidityHint(config: ApiConfigurator) = layoutViewTicketPrice.detailText.setText(R.string.f3)

    /**
     * setInputEnabled(false) enables the layout. The listener below is shared by the dialog and
     * the default path, so both go through price-options loading and DateSelectedConsumer. Both
     * calls in initValidityView leave onDateSelectedListener null.
     */
    private fun initDateTimePicker(
        textInputLayout: TextInputLayout,
        input: EditText,
        validityConfigurator: ApiValidityConfigurator,
        show: Boolean = false,
        onDateSelectedListener: ((OffsetDateTime) -> Unit)? = null,
        initializeDefaultValue: Boolean? = null
    ) {
        setInputEnabled(false)

        val dateSelectedListener: (selectedDate: LocalDate) -> Unit = { selectedDate ->

            loadSelectedPriceOptions()
                .subscribe(
                    DateSelectedConsumer(
                        selectedDate,
                        this,
                        show,
                        textInputLayout,
                        input,
                        initializeDefaultValue,
                        onDateSelectedListener
                    )
                )
                .addTo(viewDisposables)
        }
        // The dialog opens on the first basket order's validFrom date, or on today via
        // toViennaZone. It is bounded by the configurator's earliest and latest, and a missing
        // bound stays null.
        input.setOnClickListener {
            val initialDate = (shopViewModel.productData.firstOrNull())?.order?.validFrom?.toLocalDate()
                ?: OffsetDateTime.now().toViennaZone().toLocalDate()
            val minDate = validityConfigurator.earliest?.toLocalDate()
            val maxDate = validityConfigurator.latest?.toLocalDate()
            DatePickerDialog.createDatePicker(initialDate, minDate, maxDate) { dateSelectedListener(it) }.show(
                parentFragmentManager,
                "mdp"
            )
        }

        // With a requested default, today is submitted as if it had been picked, and no dialog
        // appears.
        if (initializeDefaultValue == true) {
            val selectedDate = OffsetDateTime.now().toViennaZone().toLocalDate()
            dateSelectedListener.invoke(selectedDate)
        }
    }

    // Picks the time for an already selected date, or takes the current time when a default is requested
    internal fun showTimePicker(
        textInputLayout: TextInputLayout,
        input: EditText,
        selectedDate: LocalDate,
        initializeDefaultValue: Boolean?
    ) {
        // Each chosen time loads the selected price options again before TimeSelectedConsumer
        // applies the date and time.
        val timeSelectedListener: (time: LocalTime) -> Unit = { time ->
            loadSelectedPriceOptions()
                .subscribe(TimeSelectedConsumer(selectedDate, time, input, textInputLayout, this))
                .addTo(viewDisposables)
        }

        // The default uses the current time via toViennaZone and returns before any dialog is
        // built.
        if (initializeDefaultValue == true) {
            val selectedTime = OffsetDateTime.now().toViennaZone().toLocalTime()
            timeSelectedListener.invoke(selectedTime)
            return
        }

        // The picker starts at the first basket order's validFrom time, or now. The boolean passed
        // to it is true only when selectedDate equals LocalDate.now().
        val initialTime = (shopViewModel.productData.firstOrNull())?.order?.validFrom?.toLocalTime()
            ?: OffsetDateTime.now().toViennaZone().toLocalTime()
        DatePickerDialog.createTimePicker(initialTime, selectedDate == LocalDate.now(), timeSelectedListener)
            .show(parentFragmentManager, "timePicker")
    }

    /**
     * The when covers every non-null ValidityType. NOW shows the fixed R.string.N4 text and
     * returns. A null validFrom formats to null and empties the field.
     */
    open fun updateValidityDisplay(validityType: ValidityType, validFrom: OffsetDateTime?) {
        val binding = validFromBinding ?: return

        val dateTimeFormatter = when (validityType) {
            ValidityType.NOW -> {
                binding.inputEditText.setText(R.string.N4)
                return
            }
            ValidityType.DATE_TIME -> TemporalFormat.dateTimeFormatter
            ValidityType.DATE_LIST, ValidityType.DATE -> TemporalFormat.dateFormatter
        }

        binding.inputEditText.setText(validFrom?.format(dateTimeFormatter))
    }

    /**
     * setInputEnabled(true) disables the picker layout. Every basket order loses its validFrom,
     * and the price is recomputed.
     */
    fun resetSelection() {
        setInputEnabled(true)
        shopViewModel.productData.forEach {
            it.order.validFrom = null
        }
        validFromBinding?.inputEditText?.setText(R.string.N4)
        setTotalPrice()
    }

    /**
     * Enables the field, then flattens all validities and sets each one's label to its
     * configurator's productId, which mutates the shared objects. It then keeps only the first
     * validity per calendar day, in configurator order. Example: product A at 10:00 and B at 12:00
     * on the same day, plus a validity of B on the next day, leave A's validity and B's next-day
     * one.
     */
    private fun initValidityList(
        validityConfigurators: List<ApiValidityConfigurator>,
        initializeDefaultValue: Boolean?
    ) {
        setInputEnabled(false)
        val allValidities: MutableList<ApiValidity> =
            validityConfigurators.flatMap {
                it.validities.forEach { validity ->
                    validity.label = it.productId
                }
                it.validities
            }.toMutableList()
        val seen = mutableSetOf<LocalDate>()
        val filteredValidities = mutableListOf<ApiValidity>()

        allValidities.forEach { product ->
            if (seen.add(product.validFrom.toLocalDate())) {
                filteredValidities.add(product)
            }
        }

        // The dialog on childFragmentManager lists the de-duplicated validities, and the choice
        // goes through selectValidity.
        validFromBinding?.inputEditText?.setOnClickListener {
            ValiditySelectionDialog.newInstance(filteredValidities) {
                selectValidity(it)
            }
                .show(childFragmentManager, ValiditySelectionDialog::class.java.canonicalName)
        }

        // Prefers the validity whose date text equals what the field already shows, otherwise the
        // first one. With an empty list nothing is selected.
        if (initializeDefaultValue == true) {
            val validFrom = validFromBinding?.inputEditText?.text.toString()
            val defaultSelection = filteredValidities.firstOrNull {
                it.validFrom.format(TemporalFormat.dateFormatter) == validFrom
            } ?: filteredValidities.firstOrNull()

            // Set the default selection if found
            defaultSelection?.let { selectValidity(it) }
        }
    }

    /**
     * Copies the order product's fields into a new one with the configurator's id, type and image.
     * A discount overrides the title and product id. Without an order product, the product is null
     * and quantity becomes 1. Recommendations come from the configurator's first product, or are
     * empty.
     */
    fun buildOrderProduct(
        configurator: ApiConfigurator,
        orderProduct: ApiOrderProduct?,
        discount: ApiDiscount?
    ): ApiOrderProduct {
        return ApiOrderProduct(
            startLocation = orderProduct?.startLocation,
            title = discount?.title ?: orderProduct?.product?.title,
            configuratorId = configurator.id,
            type = configurator.type,
            product = orderProduct?.let {
                orderProduct.product?.copy(
                    id = discount?.id ?: orderProduct.product?.id
                )
            },
            priceOptions = orderProduct?.priceOptions,
            passenger = orderProduct?.passenger,
            validFrom = orderProduct?.validFrom,
            validTo = orderProduct?.validTo,
            quantity = orderProduct?.quantity ?: 1,
            imageUrl = configurator.image,
            airportTransferDirection = orderProduct?.airportTransferDirection,
            returnDate = orderProduct?.returnDate,
            photo = orderProduct?.photo,
            recommendations = configurator.products.firstOrNull()?.recommendations ?: emptyList(),
            proofOfAge = orderProduct?.proofOfAge,
            proofOfAgePdf = orderProduct?.proofOfAgePdf
        )
    }

    /**
     * The flag is inverted: true disables the valid-from layout and false enables it.
     */
    fun setInputEnabled(inactiveVisible: Boolean) {
        validFromBinding?.inputLayout?.isEnabled = !inactiveVisible
    }

    /**
     * The positive button runs the callback and the negative one only dismisses.
     */
    fun showConfirmDialog(message: String, updateOrInsertFunction: () -> Unit) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.U2)
            .setMessage(message)
            .setPositiveButton(R.string.Q2) { _, _ -> updateOrInsertFunction() }
            .setNegativeButton(R.string.m1) { _, _ -> }
            .show()
    }

    /**
     * Built exactly like showConfirmDialog; only the callback's name differs.
     */
    fun showContinueDialog(message: String, onContinue: () -> Unit) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.U2)
            .setMessage(message)
            .setPositiveButton(R.string.Q2) { _, _ -> onContinue() }
            .setNegativeButton(R.string.m1) { _, _ -> }
            .show()
    }

    /**
     * Without a basket product the result is true. Otherwise the product's price options are
     * mapped to a Boolean by PRICE_AVAILABILITY_CHECK, with "" standing for a null id.
     * ValidityErrorDialog sees each result on the main thread together with showError.
     */
    fun checkPriceAvailability(showError: Boolean): Single<Boolean> {
        val service = (shopViewModel.productData.firstOrNull())?.order?.product
        return (
            service?.let { product ->
                loadPriceOptionsFor(product.id ?: "").map(PriceAvailabilityCheck.PRICE_AVAILABILITY_CHECK)
            }
                ?: Single.just(true)
            )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(ValidityErrorDialog(showError, this))
    }

    /**
     * Looks up the given id as it stands, with no discount applied. The lookup runs after
     * observeOn, so on the main thread, and any error becomes an empty Optional.
     */
    fun loadPriceOptionsFor(productId: String): Single<Optional<ApiPriceOptions>> {
        return configuratorViewModel.observePriceOptions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(PriceOptionsLookup(productId))
            .onErrorReturnItem(Optional.empty())
    }

    fun loadSelectedPriceOptions(): Single<Optional<ApiPriceOptions>> {
        val serviceResource = shopViewModel.productData
        val product = serviceResource.firstOrNull()
        // The discount id wins over the order's product id, the same rule buildOrderProduct
        // applies. With no basket the id is "".
        val productId = product?.discount?.id ?: product?.order?.product?.id
        return configuratorViewModel.observePriceOptions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(PriceOptionsFinder(productId ?: ""))
            .onErrorReturnItem(Optional.empty())
    }

    /**
     * Sums the gross of all basket orders, counting a missing price as 0, unless an override is
     * given. It then multiplies by the first order's quantity when that is above 1. Example:
     * grosses 250 and 150 with quantity 2 give 800. A total of 0 blanks the text.
     */
    internal fun setTotalPrice(overridePrice: Long? = null) {
        val binding = layoutViewTicketPrice
        val serviceResource = shopViewModel.productData.firstOrNull() ?: return
        val priceObj = serviceResource.order
        var price: Long = overridePrice ?: shopViewModel.productData.sumOf { it.order.price?.gross ?: 0L }
        val qty = priceObj.quantity

        if (qty > 1) {
            price *= qty
        }

        // The code must be one Currency.getInstance accepts, or it throws
        // IllegalArgumentException.
        val priceCode = priceObj.price?.currency?.code ?: ApiPrice.Currency.EURO_CENT.code
        val currencyCode = Currency.getInstance(priceCode)

        if (price == 0L) {
            binding.titleText.text = ""
        } else {
            binding.titleText.text = PriceFormatter().format(price, currencyCode)
        }
    }

    /**
     * Collects three sets of duplicates. Duplicates inside the basket are found by
     * requiredPassengerFields, and only when that is set. The other two are cart items and owned
     * tickets equivalent to a basket order. It returns null when none exist.
     */
    fun buildDuplicateMessage(
        configurator: ApiConfigurator
    ): String? {
        val contextConfig = configurator.requiredPassengerFields
        val dupOrders = if (contextConfig != null) {
            shopViewModel.productData.findDuplicateOrderProducts(contextConfig)
        } else {
            emptyList()
        }
        val cartItems = ticketRepository.getCartItemsState().value?.value ?: emptyList()
        // Each basket order is compared with its discount id applied, matching what
        // buildOrderProduct stores. A cart item with the order's own id is excluded so it does not
        // match itself.
        val dupCarts = shopViewModel.productData.flatMap { basketOrder ->
            cartItems.filter { basketOrder.order.copy(product = basketOrder.order.product?.copy(id = basketOrder.discount?.id ?: basketOrder.order.product?.id)).isEquivalentTo(it) && it.id != basketOrder.order.id }
        }
        // Missing tickets count as none.
        val tickets = shopViewModel.ticketsResource.value ?: emptyList()

        return joinDuplicateMessages(
            (dupOrders + dupCarts).distinct(),
            shopViewModel.productData.flatMap { basketOrder ->
                tickets.filter { ticket ->
                    basketOrder.order.copy(
                        product = basketOrder.order.product?.copy(
                            id = basketOrder.discount?.id ?: basketOrder.order.product?.id
                        )
                    ).isEquivalentTo(ticket)
                }
            }
        )
    }

    /**
     * An edited cart item is compared with the other cart items, skipping its own id, and with the
     * owned tickets. Missing lists count as empty.
     */
    fun buildDuplicateMessageForUpdate(
        updatedOrderProduct: ApiOrderProduct
    ): String? {
        // Check for duplicates in cart items (excluding the updated one)
        val cartItems = ticketRepository.getCartItemsState().value?.value
        // Excludes the item being edited, so it is not reported as its own duplicate.
        val dupCarts = cartItems?.filter { updatedOrderProduct.isEquivalentTo(it) && updatedOrderProduct.id != it.id }

        // Check for duplicates in tickets
        val dupTickets = shopViewModel.ticketsResource.value

        val filteredDupTickets = dupTickets?.filter { ticket ->
            updatedOrderProduct.isEquivalentTo(ticket)
        }

        // Join duplicates messages
        return joinDuplicateMessages(
            dupCarts ?: emptyList(),
            filteredDupTickets ?: emptyList()
        )
    }

    /**
     * If both lists have entries, one header is counted by the distinct passenger names of both
     * lists, followed by those names sorted one per line. Otherwise each non-empty list gets its
     * own section, joined by a newline. Here the plural count is the list size, while names are
     * still listed once per passenger. A blank result becomes null.
     */
    private fun joinDuplicateMessages(
        duplicateOrder: List<ApiOrderProduct>,
        duplicateTickets: List<ApiTicket>
    ): String? {
        val msg = StringBuilder()

        if (duplicateOrder.isNotEmpty() && duplicateTickets.isNotEmpty()) {
            // Example: an order and a ticket for the same passenger give a quantity of 1 and one
            // name line.
            return msg.append(resources.getQuantityString(R.plurals.f, (duplicateOrder.distinctBy { it.passenger }.map { it.passenger?.getFullName() }.plus(duplicateTickets.distinctBy { it.passenger }.map { it.passenger?.getFullName() })).distinct().size))
                .append((duplicateOrder.distinctBy { it.passenger }.map { it.passenger?.getFullName() }.plus(duplicateTickets.distinctBy { it.passenger }.map { it.passenger?.getFullName() })).distinct().sortedBy { it }.joinToString(prefix = "\n", separator = "\n"))
                .toString()
        } else {
            if (duplicateOrder.isNotEmpty()) {
                // Example: two duplicate orders for one passenger use quantity 2 but list the name
                // once.
                msg.append(
                    resources.getQuantityString(
                        R.plurals.e,
                        duplicateOrder.size
                    )
                ).append(
                    duplicateOrder.distinctBy { it.passenger }.map { it.passenger?.getFullName() }.sortedBy { it }.joinToString(prefix = "\n", separator = "\n")
                )
            }

            if (duplicateTickets.isNotEmpty()) {
                // Separates the ticket section from an order section when one was written.
                if (msg.isNotEmpty()) msg.append("\n")
                msg.append(
                    resources.getQuantityString(
                        R.plurals.f,
                        duplicateTickets.size
                    )
                ).append(
                    duplicateTickets.distinctBy { it.passenger }.map { it.passenger?.getFullName() }.sortedBy { it }.joinToString(prefix = "\n", separator = "\n")
                )
            }
        }

        return if (msg.isNotBlank()) msg.toString() else null
    }

    /**
     * Edit mode wins: confirm, plus a cancel that clears the cart and pops back. A configurator
     * with validities that needs no login gets add and submit. Any other case gets submit alone,
     * with the second button hidden.
     */
    internal fun bindButtons(configurator: ApiConfigurator) {
        buttonsBinding?.let { buttonsBinding ->
            when {
                configuratorViewModel.isEdit -> {
                    buttonsBinding.rowProgressButton.setText(R.string.r1)
                    buttonsBinding.rowProgressButton.setOnClickListener { onConfirm(configurator) }
                    buttonsBinding.rowButton.setText(R.string.m1)
                    buttonsBinding.rowButton.setOnClickListener {
                        view?.hideKeyboard()
                        shopViewModel.clearCart()
                        findNavController().popBackStack()
                    }
                }
                configurator.hasValidities && !configurator.requiresLogin -> {
                    buttonsBinding.rowProgressButton.setText(R.string.Z2)
                    buttonsBinding.rowProgressButton.setOnClickListener { onAdd(configurator) }
                    buttonsBinding.rowButton.setText(R.string.P2)
                    buttonsBinding.rowButton.setOnClickListener { onSubmit(configurator) }
                }
                else -> {
                    buttonsBinding.rowProgressButton.setText(R.string.P2)
                    buttonsBinding.rowProgressButton.setOnClickListener { onSubmit(configurator) }
                    buttonsBinding.rowButton.setGone()
                }
            }
        }
    }

    /**
     * Each basket order's startLocation is overwritten with the start-stop text before building.
     * The cart limit and insertion path runs only for configurators that need no login and are not
     * going to checkout. All other cases go through checkTicketAvailability.
     */
    fun validateAndProceed(
        configurator: ApiConfigurator,
        proceedToCheckout: Boolean
    ) {
        view?.hideKeyboard()

        val data = shopViewModel.productData.map {
            with(it.order) {
                startLocation = startStopBinding?.inputEditText?.text?.toString()
            }
            buildOrderProduct(configurator, it.order, it.discount)
        }
        val shouldCheckLimit = !configurator.requiresLogin && !proceedToCheckout
        if (shouldCheckLimit) {
            // The cart holds at most 20 order products
            val orderProductCount = ticketRepository.getOrderProductCount()
            orderProductCount.observe(this) {
                // The first count is enough: this tap's check and insertion run once, not again
                // whenever the cart's count changes later.
                orderProductCount.removeObservers(this)
                // Example: 18 items in the cart plus 3 basket orders make 21, so the snackbar
                // reports 20 and an excess of 1, and nothing is inserted.
                if (it + shopViewModel.productData.size > 20) {
                    showSnackbar(
                        getString(R.string.X, 20, (it + shopViewModel.productData.size) - 20),
                        R.color.k
                    )
                    return@observe
                }

                // An order whose validFrom finds no price in its price options stops the whole
                // batch. Orders without a validFrom pass unchecked.
                for (order in data) {
                    order.validFrom?.let { validFrom ->
                        order.priceOptions?.findPrice(validFrom) ?: run {
                            showInvalidValidityError(data.firstOrNull()?.validFrom, data.firstOrNull()?.id ?: "")

                            return@observe
                        }
                    }
                }
                // Cleared so the offer list does not carry over into this insertion.
                shopViewModel.orderProducts.clear()

                val validationMessage = buildDuplicateMessage(configurator)

                if (validationMessage == null) {
                    // Every order is inserted, and then the shop opens on the cart tab.
                    data.forEach { ticketRepository.insertCartItemAndReload(it) }
                    returnToShop()
                } else {
                    // OrderProductsAction runs only if the user confirms the duplicates.
                    showConfirmDialog(validationMessage, OrderProductsAction(this, data))
                }
            }
        } else {
            checkTicketAvailability(data)
        }
    }
    /**
     * A blank description shows the plain name. Otherwise the R.string.K4 text is built from the
     * name, and everything from name.length + 1 onward is underlined, coloured and bolded. This
     * expects the text to begin with the name and one separator. For a name of length 8, styling
     * starts at index 9.
     */
    private fun bindSpannedTitle(config: ApiConfigurator) {
        if (config.description.isBlank()) {
            layoutViewShopHeader.label.text = config.name
        } else {
            val fullText = requireContext().getString(R.string.K4, config.name)
            val spannableString = SpannableString(fullText)
            spannableString.setSpan(
                UnderlineSpan(),
                config.name.length + 1,
                spannableString.length,
                0
            )
            val foregroundColorSpan = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.g))
            spannableString.setSpan(
                foregroundColorSpan,
                config.name.length + 1,
                spannableString.length,
                0
            )
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                config.name.length + 1,
                spannableString.length,
                0
            )
            layoutViewShopHeader.label.let { titleText ->
                titleText.text = spannableString
                titleText.setOnClickListener {
                    val bundle = Bundle()
                    // A description containing "<" is passed as HTML and any other as a URL to
                    // destination h5.
                    if (config.description.contains("<")) {
                        bundle.putString("html", config.description)
                    } else {
                        bundle.putString("url", config.description)
                    }
                    findNavController().navigate(at.upstream.salsa.R.id.h5, bundle)
                }
            }
        }
    }

    /**
     * Showing the label hides the progress bar. With no error it uses the default R.string.u1
     * text.
     */
    private fun showInfoText(visible: Boolean, error: String? = null) {
        layoutViewShopLoadingInfo.label.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            layoutViewShopLoadingInfo.progressBar.setGone()
            layoutViewShopLoadingInfo.label.text = error ?: getString(R.string.u1)
        }
    }

    /**
     * Both arguments only reach the log. The dialog shows a fixed message and its button only
     * dismisses.
     */
    internal fun showInvalidValidityError(validity: OffsetDateTime?, productId: String) {
        Timber.d("Invalid validity `$validity` for product id `$productId`")
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.u1)
            .setPositiveButton(R.string.p1) { dialog, _ ->
            }
            .show()
    }

    /**
     * A data class, so its four properties destructure in declaration order.
     */
    data class CombinedObservableData(
        val configurator: Resource<ApiConfigurator>,
        val orderProduct: Resource<ApiOrderProduct>,
        val user: Resource<ApiUser>,
        val priceOptions: Resource<List<ApiPriceOptions>>
    )

    /**
     * Replaces the shared offer list before navigating, so the destination reads exactly these
     * orders.
     */
    internal fun navigateToOfferSelection(ordersWithOffer: List<ApiOrderProduct>) {
        shopViewModel.orderProducts.clear()
        shopViewModel.orderProducts.addAll(ordersWithOffer)
        findNavController().navigateToAction(at.upstream.salsa.R.id.n5)
    }

    /**
     * Selects the tab and clears the basket, then pops back to destination r5 and keeps it on the
     * stack.
     */
    internal fun returnToShop(tab: ShopTab = ShopTab.Cart) {
        shopViewModel.setTab(tab)
        shopViewModel.clearCart()
        findNavController().popBackStack(at.upstream.salsa.R.id.r5, false)
    }

    /**
     * Matches the product by id. It falls back to the first option's configurator when there is no
     * product, no match, or the match has no configurator. An empty list gives null.
     */
    private fun findValidityConfigurator(
        priceOptionsList: List<ApiPriceOptions>,
        product: ApiProduct?
    ): ApiValidityConfigurator? {
        return product?.let { selected ->
            priceOptionsList.firstOrNull { it.productId == selected.id }?.validityConfigurator
        } ?: priceOptionsList.firstOrNull()?.validityConfigurator
    }

    /**
     * Rewrites the current cart item, keeping its id and createdAt. Without a cart item or a
     * basket order it shows a dialog that returns to the shop. A blank configurator image keeps
     * the item's existing one. An invalid validity stops with an error. Duplicates ask first, and
     * confirming only updates the item, without returning to the shop.
     */
    fun addToCart(configurator: ApiConfigurator) {
        view?.hideKeyboard()
        val data = ticketRepository.getCartItemState().value?.value
        if (data == null) {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.i1)
                .setPositiveButton(R.string.p1) { _, _ -> returnToShop() }
                .show()
            return
        }
        val basketOrder = shopViewModel.productData.firstOrNull()?.order
        if (basketOrder == null) {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.i1)
                .setPositiveButton(R.string.p1) { _, _ -> returnToShop() }
                .show()
            return
        }
        val updatedOrderProduct = ApiOrderProduct(
            id = data.id,
            configuratorId = configurator.id,
            title = shopViewModel.productData.firstOrNull()?.discount?.title ?: basketOrder.product?.title,
            type = configurator.type,
            product = basketOrder.product?.copy(id = shopViewModel.productData.firstOrNull()?.discount?.id ?: basketOrder.product?.id),
            priceOptions = basketOrder.priceOptions,
            passenger = basketOrder.passenger,
            startLocation = startStopBinding?.inputEditText?.text?.toString(),
            validFrom = basketOrder.validFrom,
            returnDate = basketOrder.returnDate,
            airportTransferDirection = basketOrder.airportTransferDirection,
            quantity = basketOrder.quantity,
            imageUrl = configurator.image.ifBlank { null } ?: data.imageUrl,
            recommendations = basketOrder.recommendations,
            createdAt = data.createdAt
        )

        // validate product validity
        updatedOrderProduct.validFrom?.let { validFrom ->
            updatedOrderProduct.priceOptions?.findPrice(validFrom) ?: run {
                showInvalidValidityError(updatedOrderProduct.validFrom, updatedOrderProduct.id)

                return
            }
        }

        // process duplicates
        val validationMessage = buildDuplicateMessageForUpdate(updatedOrderProduct)

        if (validationMessage == null) {
            ticketRepository.updateCartItem(updatedOrderProduct)
            returnToShop()
        } else {
            showConfirmDialog(validationMessage) { ticketRepository.updateCartItem(updatedOrderProduct) }
        }
    }

    companion object
}
