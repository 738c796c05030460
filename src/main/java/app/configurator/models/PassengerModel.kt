/*
 * Renders one passenger's entry in a product-configuration form as an Epoxy list model: a
 * collapsed summary row, plus an expanded body with passenger inputs, birth-date checks, photo and
 * proof-of-age uploads, a ticket-type choice, a tariff list, discounts and a price. The list's
 * state lives in the public fields and in the mutable ProductData items of productList; the row
 * for this model is the item whose order id equals selectedProductCode. bind must run first,
 * because it creates the view binding every other method uses. It then fills the inputs, which
 * leads on to the expanded details, and then the summary. User actions go out through
 * passengerListener, and changes from the tariff and discount lists come back through listeners
 * stored on the holder. unbind disposes the field-validation subscriptions and drops every
 * listener it set, so a recycled view no longer calls into this model.
 */
package app.configurator.models

import android.content.ActivityNotFoundException
import android.content.Intent
import android.text.InputFilter
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.FileProvider
import app.ui.binding.PaymentFormBinding
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.configurator.ApiPassengerFields
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.features.configurator.PassengerValidator
import at.upstream.salsa.features.configurator.ProductChangeListener
import at.upstream.salsa.features.configurator.ProductData
import at.upstream.salsa.features.configurator.ProductDataListener
import at.upstream.salsa.features.configurator.ProductSelectionListener
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ResultWrapper
import at.upstream.salsa.util.hideKeyboard
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import at.upstream.salsa.util.getSpecialCharFilter
import at.upstream.salsa.util.updateVisibilityByText
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import date.ageInYears
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import android.view.ViewParent
import java.text.NumberFormat
import java.util.Currency
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import pricing.PriceFormatter
import timber.log.Timber

/**
 * Plain fields are set by whoever builds the model before bind. The lateinit ones throw if a bind
 * path reads them while they are still unset.
 */
open class PassengerModel : EpoxyModelWithHolder<ProductSelectionHolder>() {

    var showBirthdate: Boolean = false
    /**
     * Enables the first-name and last-name inputs. It is also one of the two inputs to the
     * birth-date field's enabled state in bindBirthDate.
     */
    var editable: Boolean = false
    /**
     * Picks the second stream passed to each validated field: Observable.empty() when true,
     * Observable.never() otherwise.
     */
    var localized: Boolean = false
    /**
     * Wins over every other proof-of-age state in bindPassengerFields, showing the loading rows
     * instead of the upload controls.
     */
    var proofOfAgeLoading: Boolean = false
    var currentTime: OffsetDateTime? = null

    /**
     * Created from the holder's itemView in bind. Every helper below reads it, so none of them may
     * run before bind.
     */
    lateinit var binding: PaymentFormBinding
    /**
     * Flags that decide which passenger inputs and upload sections bindPassengerFields shows.
     */
    lateinit var passengerFields: ApiPassengerFields
    lateinit var passengerValidator: PassengerValidator
    lateinit var configuratorType: ApiConfigurator.ConfiguratorType

    var annualTicketsVisible: Boolean = false
    /**
     * When true, the ticket-type selector is shown and the tariff list is narrowed to the chosen
     * type.
     */
    var filterByType: Boolean = false

    /**
     * One entry per passenger. A size above one switches the header, the price line and the
     * navigation controls to their multi-passenger form.
     */
    lateinit var productList: List<ProductData>
    var lastUpdateMillis: Long = 0
    /**
     * The full tariff catalogue. The ticket-type split and filter are worked out from it on each
     * bind.
     */
    lateinit var products: List<ApiProduct>
    lateinit var passengerListener: ProductSelectionListener

    /**
     * A birth date chosen here. When set, it takes precedence over the one stored on the order's
     * passenger.
     */
    var birthDate: LocalDate? = null
    /**
     * While true, closing the age dialog does not clear the birth date. It also disables the date
     * field unless editable is true.
     */
    var busy: Boolean = false
    /**
     * Zero-based position of this passenger, shown to the user as one more, so index 0 reads as
     * passenger 1.
     */
    var selectedIndex: Int = -1
    /**
     * Compared with order.id to find this model's ProductData. If nothing matches, most bind work
     * is skipped.
     */
    var selectedProductCode: String = ""
    var expandedByDefault: Boolean = true
    var headerVisible: Boolean = true
    var collapsible: Boolean = true
    /**
     * Holds the field-validation subscriptions. It is cleared at the start of bindPassengerFields
     * and again in unbind, so rebinding never piles up subscriptions.
     */
    val disposables = CompositeDisposable()

    override fun getDefaultLayout() = at.upstream.salsa.R.layout.payment_form

    override fun createNewHolder(parent: ViewParent) = ProductSelectionHolder()

    /** Every build binds again: the rows show the mutable product data, which equality cannot see. */
    override fun equals(other: Any?) = this === other

    /**
     * Identity hash, to match the identity equality above.
     */
    override fun hashCode() = System.identityHashCode(this)

    /**
     * Both the positive button and cancelling the dialog report the birth date as cleared, unless
     * busy is set. Dismissing the dialog alone does not reset the field's error text.
     */
    fun showAgeErrorDialog(message: String, productData: ProductData) {
        MaterialAlertDialogBuilder(binding.root.context)
                .setMessage(message)
                .setPositiveButton(getStringRes(R.string.p1)) { dialog, _ ->
                    dialog.dismiss()
                    if (!busy) {
                        passengerListener.onBirthDateSelected(productData, null)
                    }
                }
                .setOnCancelListener {
                    if (!busy) {
                        passengerListener.onBirthDateSelected(productData, null)
                    }
                }
                .show()
    }

    /**
     * The default of false is used once proof of age is already confirmed: only rowThird is shown.
     * With true, rowFirst and rowSecond are shown instead. The section root is made visible in
     * both cases.
     */
    fun showProofOfAgeLoading(loading: Boolean = false) {
        val proofOfAgeSection = binding.sectionFourth
        proofOfAgeSection.root.setVisible()
        proofOfAgeSection.rowFirst.visibility = if (loading) VISIBLE else GONE
        proofOfAgeSection.rowSecond.visibility = if (loading) VISIBLE else GONE
        proofOfAgeSection.rowThird.visibility = if (!loading) VISIBLE else GONE
    }

    /**
     * Sets or clears the inline age error. When the same error is already on the field, for
     * example after a rebind of an unchanged invalid date, it also opens the dialog.
     */
    fun validateBirthDate(birthDate: LocalDate, productData: ProductData) {
        val dateSection = binding.sectionSecond
        // LocalDate.MIN marks a date that is missing or not accepted. It gets the generic error
        // without any age check.
        if (birthDate == LocalDate.MIN) {
            dateSection.inputLayout.error = getStringRes(R.string.A)
            return
        }

        val ageLimit = productData.order.product?.ageLimit
        // For configurators other than YOUTH and TOP_YOUTH, age is measured on the day the ticket
        // becomes valid, converted to the CET zone. Those two always use the current date, as does
        // any order with no validFrom.
        val today = if (!listOf("TOP_YOUTH", "YOUTH").contains(productData.order.configuratorId)) (productData.order.validFrom?.atZoneSameInstant(ZoneId.of("CET"))?.toLocalDate() ?: LocalDate.now()) else LocalDate.now()

        // With no limit, the range is 0 to 150, so nearly any date passes.
        val minAge = ageLimit?.min ?: 0
        val maxAge = ageLimit?.max ?: 150
        val age = ageInYears(birthDate, today)

        // Upper bound first. For example, an age of 17 with a minimum of 18 gives the M4 text
        // formatted with "18". An age within the range gives null, which clears a previous error.
        val error = when {
            age > maxAge -> getFormattedString(
                    R.string.L4,
                    NumberFormat.getIntegerInstance().format(maxAge)
            )
            age < minAge -> getFormattedString(
                    R.string.M4,
                    NumberFormat.getIntegerInstance().format(minAge)
            )
            else -> null
        }

        if (error != null) {
            // The field's error still holds the previous result at this point. Only a repeat of
            // the same message opens the dialog, because the comparison must come before the
            // assignment below.
            if (dateSection.inputLayout.error == error) {
                showAgeErrorDialog(error, productData)
            }
        }

        dateSection.inputLayout.error = error
    }

    fun getStringRes(@StringRes strRes: Int): String {
        return binding.root.context.getString(strRes)
    }

    fun getFormattedString(@StringRes strRes: Int, vararg formatArgs: Any): String {
        return binding.root.context.getString(strRes, *formatArgs)
    }

    /**
     * Fills the collapsed summary row. Tapping the passenger name or buttonSecond expands the
     * form.
     */
    fun bindPassenger(holder: ProductSelectionHolder) {
        // The name field is made tap-only, so a touch runs the expand handler instead of raising
        // the keyboard.
        binding.textThird.isFocusable = false
        binding.textThird.isClickable = true
        binding.textThird.isFocusableInTouchMode = false
        val data = productList.firstOrNull { data -> data.order.id == selectedProductCode }
        data?.let { product ->
            with(binding.textSecond) {
                if (productList.size > 1) {
                    // With several passengers, the h2 template gets the one-based position, so
                    // selectedIndex 2 reads as 3.
                    text = String.format(getStringRes(R.string.h2), selectedIndex + 1)
                    contentDescription = getFormattedString(R.string.v, selectedIndex + 1)
                } else {
                    text = getStringRes(R.string.j2)
                    contentDescription = getStringRes(R.string.j2)
                }
            }

            // Only TARIFF configurators prefix the product title and a " • " separator to the
            // price. For example, a title "Week" gives "Week • " followed by the formatted price.
            val description = if (configuratorType == ApiConfigurator.ConfiguratorType.TARIFF) product.order.product?.title?.let { it + " • " }
                    ?: "" else ""
            val price = product.order.price?.let {
                // Currency.getInstance rejects currency codes it does not know, so the order's
                // currency code must be a valid ISO 4217 code.
                PriceFormatter().format(
                        it.gross, Currency.getInstance(it.currency.code)
                )
            } ?: ""

            with(binding.textFirst) {
                text = description + price
                updateVisibilityByText()
            }

            with(binding.textThird) {
                text = product.order.passenger?.getFullName() ?: ""
                updateVisibilityByText()
                setOnClickListener { expandPassenger(holder, product) }
            }

            with(binding.buttonThird) {
                visibility = when {
                    productList.size > 1 -> VISIBLE
                    else -> GONE
                }
                // Passes this passenger's position back to the listener, which decides what
                // selecting it does.
                setOnClickListener { passengerListener.onIndexSelected(selectedIndex) }
            }
            binding.buttonSecond.setOnClickListener { expandPassenger(holder, product) }
        }
    }

    /**
     * With no discounts, the whole section is hidden and no listener is installed, so a listener
     * from an earlier bind stays on the holder.
     */
    fun bindDiscounts(holder: ProductSelectionHolder, productData: ProductData) {
        val listBinding = binding.sectionThird
        if (productData.order.product?.discounts.isNullOrEmpty()) {
            listBinding.root.setGone()
        } else {
            holder.discountListener = object : ProductDataListener {
                // Called when the user changes a discount. It drops keyboard focus, refreshes the
                // price from the already updated order, and rebuilds the discount rows.
                override fun onProductDataChanged(product: ProductData) {
                    clearInputFocus()
                    bindOrderPrice(product.order)
                    holder.discountController.requestModelBuild()
                }
            }

            holder.discountController.setProductConfig(productData.order.product?.discounts.orEmpty(), productData)
            bindOrderPrice(productData.order)
            listBinding.root.setVisible()
        }
    }

    /**
     * Fills the expanded input form for this passenger, then goes on to bindPassengerDetails.
     * Nothing past the header texts happens when no ProductData matches selectedProductCode.
     */
    fun bindPassengerFields(holder: ProductSelectionHolder) {
        with(binding.textFifth) {
            if (productList.size > 1) {
                text = String.format(getStringRes(R.string.h2), selectedIndex + 1)
                contentDescription = getFormattedString(R.string.v, selectedIndex + 1)
            } else {
                text = getStringRes(R.string.j2)
                contentDescription = getStringRes(R.string.j2)
            }
        }
        binding.textFourth.setText(R.string.i2)
        // Drops the subscriptions from the previous bind before bindValidatedField adds new ones
        // below.
        disposables.clear()
        productList.firstOrNull { it.order.id == selectedProductCode }?.let { productData ->
            passengerFields.apply {
                binding.layoutSecond.visibility = when (firstname) {
                    true -> VISIBLE
                    else -> GONE
                }
                if (firstname) {
                    with(binding.inputSecond) {
                        setText(productData.order.passenger?.firstname)
                        isEnabled = editable
                        filters = arrayOf(getSpecialCharFilter())
                    }
                    // The id strings must match the ids that passengerValidator knows. Otherwise
                    // bindValidatedField fails.
                    bindValidatedField("firstname", binding.layoutSecond)
                }
                binding.layoutThird.visibility = when (lastname) {
                    true -> VISIBLE
                    else -> GONE
                }
                if (lastname) {
                    with(binding.inputThird) {
                        setText(productData.order.passenger?.lastname)
                        isEnabled = editable
                        filters = arrayOf(getSpecialCharFilter())
                    }
                    bindValidatedField("lastname", binding.layoutThird)
                }
                binding.relativeContainer.visibility = when (birthdate) {
                    true -> VISIBLE
                    else -> GONE
                }
                if (birthdate) {
                    val dateSection = binding.sectionSecond
                    // The invalid flag sets the generic error first. A known date below then
                    // replaces it with the age check's result.
                    if (productData.invalidPassengerFields.birthdate) {
                        dateSection.inputLayout.error = getStringRes(R.string.A)
                    }
                    val date = birthDate ?: productData.order.passenger?.birthdate
                    // Shown in the device's medium localized date style. With no date, the text is
                    // set to null.
                    dateSection.inputEditText.setText(date?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)))
                    // With no date, the error is cleared only if the order has not flagged the
                    // birth date as invalid, so a flagged error survives the rebind.
                    if (date != null) {
                        validateBirthDate(date, productData)
                    } else {
                        if (!productData.invalidPassengerFields.birthdate) {
                            dateSection.inputLayout.error = null
                        }
                    }
                    dateSection.inputEditText.setOnClickListener {
                        // Passes the date captured at bind time, so the picker opens on the value
                        // that was shown when the form was bound.
                        passengerListener.onDateSelected(productData, date)
                    }
                    if (showBirthdate) {
                        bindBirthDate(productData)
                    }
                }
                binding.layoutFourth.visibility = when (zip) {
                    true -> VISIBLE
                    else -> GONE
                }
                if (zip) {
                    with(binding.inputFourth) {
                        setText(productData.order.passenger?.zip
                                ?: "")
                        filters = arrayOf(getSpecialCharFilter())
                    }
                    bindValidatedField("postal", binding.layoutFourth)
                }
                binding.layoutFirst.visibility = when (city) {
                    true -> VISIBLE
                    else -> GONE
                }
                if (city) {
                    with(binding.inputFirst) {
                        setText(productData.order.passenger?.city
                            ?: "")
                        // The same special-character filter is used for every text input in this
                        // form.
                        filters = arrayOf<InputFilter>(getSpecialCharFilter())
                    }
                    bindValidatedField("city", binding.layoutFirst)
                }
                if (pictureUpload) {
                    with(binding.sectionFourth) {
                        root.setVisible()
                        textFirst.setVisible()
                        primaryButton.setVisible()
                        // The description tells the user whether a photo has already been added.
                        primaryButton.contentDescription = getStringRes(when (productData.order.photo) {
                            null -> R.string.w4
                            else -> R.string.v4
                        })
                        // The error text under the photo button follows the order's invalid flag,
                        // not anything checked here.
                        textSecond.visibility = when (productData.invalidPassengerFields.pictureUpload) {
                            true -> VISIBLE
                            else -> GONE
                        }
                        // A stored photo shows as a bitmap in firstCard. Without one, the card's
                        // visibility is left as it was.
                        productData.order.photo?.file?.also {
                            firstCard.setVisible()
                            iconFirst.setImageBitmap(it)
                        }
                        primaryButton.setOnClickListener { passengerListener.onPhotoClick() }
                    }
                }
                // Three proof-of-age states, in order of priority: loading, already confirmed
                // (confirmation row only), and otherwise the upload controls.
                val requiresProofOfAge = productData.order.product?.proofOfAge == true
                if (requiresProofOfAge) {
                    if (proofOfAgeLoading) {
                        showProofOfAgeLoading(true)
                    } else if (productData.invalidPassengerFields.proofOfAgeAlreadyConfirmed) {
                        showProofOfAgeLoading()
                    } else {
                        with(binding.sectionFourth) {
                            if (requiresProofOfAge) {
                                root.setVisible()
                                secondaryButton.contentDescription = getStringRes(when (productData.order.proofOfAge) {
                                    null -> R.string.C4
                                    else -> R.string.B4
                                })
                                textThird.visibility = when (productData.invalidPassengerFields.proofOfAge) {
                                    true -> VISIBLE
                                    else -> GONE
                                }
                                // A proof-of-age image fills secondCard. Without one, the card is
                                // hidden, so a stale image from a recycled view is not left
                                // showing.
                                productData.order.proofOfAge?.file?.also {
                                    secondCard.setVisible()
                                    iconSecond.setImageBitmap(it)
                                } ?: secondCard.setGone()
                                // An attached PDF shows as a chip labelled with the file name.
                                // Tapping it opens the file in a viewer app, and the chip's close
                                // icon calls onNextClicked.
                                productData.order.proofOfAgePdf?.file?.also {
                                    with(statusChip) {
                                        this.setVisible()
                                        text = it.name
                                        setOnClickListener { _ ->
                                            try {
                                                // The file is shared through a FileProvider whose
                                                // authority is the package name plus ".provider".
                                                // The read-permission flag lets the viewer open that
                                                // content URI.
                                                context.startActivity(Intent(Intent.ACTION_VIEW)
                                                        .setDataAndType(FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", it), "application/pdf")
                                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
                                            } catch (e: ActivityNotFoundException) {
                                                Timber.d(e)
                                                Toast.makeText(context, R.string.error_no_pdf_reader_installed, Toast.LENGTH_LONG).show()
                                            }
                                        }
                                        setOnCloseIconClickListener { passengerListener.onNextClicked() }
                                    }
                                } ?: statusChip.setGone()
                                // The secondary button asks the listener to refresh. Its
                                // description changes once a proof of age exists.
                                secondaryButton.setOnClickListener { passengerListener.onRefresh() }
                            } else {
                                textThird.setGone()
                            }
                            // The upload state shows only rowFirst. rowSecond and rowThird are the
                            // loading and confirmed rows driven by showProofOfAgeLoading.
                            rowFirst.visibility = if (requiresProofOfAge) VISIBLE else GONE
                            rowSecond.setGone()
                            rowThird.setGone()
                        }
                    }
                } else {
                    with(binding.sectionFourth) {
                        rowFirst.setGone()
                        rowThird.setGone()
                    }
                }
                // The expanded sections are bound on every pass, whether or not the form is
                // currently shown expanded.
                bindPassengerDetails(holder, productData)
            }
        }
    }

    /**
     * Builds the physical/digital choice. Products without a type count as physical.
     */
    fun bindAnnualTickets(holder: ProductSelectionHolder, productData: ProductData) {
        val physicalList = products.filter { it.evnoBexType == null || it.evnoBexType == ApiProduct.EvnoBexType.PHYSICAL }
        val digitalList = products.filter { it.evnoBexType == ApiProduct.EvnoBexType.DIGITAL }

        // Runs when the type changes. It stores the type and the first product of that list in the
        // shared ProductData, using an empty ApiProduct when the list is empty, and reloads the
        // tariff list. It then reports the type and the product, in that order, and calls
        // tariffListener (if one is set) to refresh price, tariff rows and discounts.
        val ticketTypeSelectedListener: (ApiProduct.EvnoBexType, List<ApiProduct>) -> Unit = { ticketType, products ->
            val firstTicket = products.firstOrNull() ?: ApiProduct()

            productData.ticketType = ticketType
            productData.order.product = firstTicket

            holder.tariffController.setProductConfig(products, productData)
            passengerListener.onEvnoBexTypeSelected(ticketType)
            passengerListener.onProductSelected(productData)

            holder.tariffListener?.onProductChanged(ApiProduct())
        }

        with(binding.sectionFirst) {
            // The radios reflect productData.ticketType. The panel handlers only uncheck the other
            // radio, and the tapped radio is checked again from ticketType on the next bind.
            secondRadio.isChecked = productData.ticketType == ApiProduct.EvnoBexType.PHYSICAL
            secondPanel.setOnClickListener {
                // Acts only when the other type is currently selected, so tapping the active panel
                // does nothing.
                if (firstRadio.isChecked) {
                    firstRadio.isChecked = false
                    ticketTypeSelectedListener.invoke(ApiProduct.EvnoBexType.PHYSICAL, physicalList)
                }
            }

            firstRadio.isChecked = productData.ticketType == ApiProduct.EvnoBexType.DIGITAL
            firstPanel.setOnClickListener {
                if (secondRadio.isChecked) {
                    secondRadio.isChecked = false
                    ticketTypeSelectedListener.invoke(ApiProduct.EvnoBexType.DIGITAL, digitalList)
                }
            }

            // The selector is shown only when both lists have items. It is not hidden here
            // otherwise.
            if (physicalList.isNotEmpty() && digitalList.isNotEmpty()) {
                root.setVisible()
            }

            // With no physical products, digital is selected automatically unless already chosen.
            if (physicalList.isEmpty() && productData.ticketType != ApiProduct.EvnoBexType.DIGITAL) {
                // Once this sets ticketType to DIGITAL, later binds skip this branch, so the
                // listener is not notified again on every bind.
                ticketTypeSelectedListener.invoke(ApiProduct.EvnoBexType.DIGITAL, digitalList)
            }
        }
    }

    /**
     * Clears focus first so the keyboard is gone before the inputs are hidden, then redraws the
     * summary and shows the footer.
     */
    fun collapsePassenger(holder: ProductSelectionHolder, productData: ProductData) {
        clearInputFocus()
        productData.expanded = false
        bindPassenger(holder)
        updateExpandedState(false)
    }

    /**
     * The details are bound again before the content is shown, so the expanded form matches the
     * current ProductData.
     */
    fun expandPassenger(holder: ProductSelectionHolder, productData: ProductData) {
        productData.expanded = true
        bindPassengerDetails(holder, productData)
        updateExpandedState(true)
    }

    /**
     * Clears the listeners this model sets in its bind paths, so a recycled view does not call
     * back into this model or its data.
     */
    fun unbindClickListeners() {
        binding.buttonSecond.setOnClickListener(null)
        binding.textThird.setOnClickListener(null)
        binding.buttonThird.setOnClickListener(null)
        binding.buttonFirst.setOnClickListener(null)
        binding.textFifth.setOnClickListener(null)
        binding.textFourth.setOnClickListener(null)
        binding.sectionSecond.inputEditText.setOnClickListener(null)
        binding.sectionFourth.apply {
            primaryButton.setOnClickListener(null)
            secondaryButton.setOnClickListener(null)
        }
        binding.sectionFirst.apply {
            secondRadio.setOnClickListener(null)
            firstRadio.setOnClickListener(null)
            secondPanel.setOnClickListener(null)
            firstPanel.setOnClickListener(null)
        }
    }

    /**
     * Binds the expanded controls. It runs both at the end of bindPassengerFields and when the
     * user expands the form.
     */
    fun bindPassengerDetails(holder: ProductSelectionHolder, productData: ProductData) {
        binding.imageMain.visibility = when (productList.size > 1) {
            true -> VISIBLE
            else -> GONE
        }
        binding.imageMain.setOnClickListener { passengerListener.onIndexSelected(selectedIndex) }
        // A non-collapsible form gets no collapse button and no collapse handlers on its header
        // texts.
        binding.buttonFirst.visibility = when (collapsible) {
            true -> VISIBLE
            false -> GONE
        }
        when (collapsible) {
            true -> {
                binding.buttonFirst.setOnClickListener { collapsePassenger(holder, productData) }
                binding.textFifth.setOnClickListener { collapsePassenger(holder, productData) }
                binding.textFourth.setOnClickListener { collapsePassenger(holder, productData) }
            }
            else -> {
                binding.buttonFirst.setOnClickListener(null)
                binding.textFifth.setOnClickListener(null)
                binding.textFourth.setOnClickListener(null)
            }
        }
        // The ticket-type selector is bound before the product list, because bindProductList
        // filters by the ticketType that the selector may just have set.
        when (filterByType) {
            true -> {
                bindAnnualTickets(holder, productData)
                binding.includedFirst.root.setVisible()
            }
            false -> {
                binding.sectionFirst.root.setGone()
                binding.includedFirst.root.setGone()
            }
        }
        when (annualTicketsVisible) {
            true -> bindProductList(holder, productData)
            else -> binding.sectionFifth.root.setGone()
        }
        bindDiscounts(holder, productData)
        bindOrderPrice(productData.order)
    }

    /**
     * Shows the tariff list. It installs the listener that the tariff controller and the
     * ticket-type selector call after a product change.
     */
    fun bindProductList(holder: ProductSelectionHolder, productData: ProductData) {
        val listBinding = binding.sectionFifth
        holder.tariffListener = object : ProductChangeListener {
            // The new product argument is not used. Price and discounts are read again from
            // productData, which the controller or selector has already updated.
            override fun onProductChanged(apiProduct: ApiProduct) {
                clearInputFocus()
                bindOrderPrice(productData.order)
                holder.tariffController.requestModelBuild()
                listBinding.emptyText.visibility = GONE
                bindDiscounts(holder, productData)
            }
        }

        // Posted to the view's message queue, so the empty-state flag is applied after the current
        // binding work.
        listBinding.emptyText.post {
            listBinding.emptyText.visibility = when (productData.tariffErrorShown) {
                true -> VISIBLE
                else -> GONE
            }
        }

        // With filtering on, a DIGITAL ticketType shows only digital products. Any other value,
        // including null, shows physical and untyped products.
        val list = when (filterByType) {
            true -> products.filter { product ->
                when (productData.ticketType) {
                    ApiProduct.EvnoBexType.DIGITAL -> product.evnoBexType == ApiProduct.EvnoBexType.DIGITAL
                    else -> product.evnoBexType == null || product.evnoBexType == ApiProduct.EvnoBexType.PHYSICAL
                }
            }
            else -> products
        }
        holder.tariffController.setProductConfig(list, productData)
        bindOrderPrice(productData.order)
        listBinding.root.setVisible()
    }

    /**
     * Writes the passenger's stored birth date into the field, but only when it falls within the
     * product's age range.
     */
    fun bindBirthDate(productData: ProductData) {
        productData.order.passenger?.birthdate?.also {
            // Unlike validateBirthDate, the date of age measurement here is validFrom in CET for
            // every configurator.
            val today: LocalDate = productData.order.validFrom?.atZoneSameInstant(ZoneId.of("CET"))?.toLocalDate()
                    ?: LocalDate.now()
            val age = ageInYears(it, today)
            val ageLimit = productData.order.product?.ageLimit
            val minAge = ageLimit?.min ?: 0
            val maxAge = ageLimit?.max ?: 150
            // Both bounds are inclusive. With the default limits, 0 to 150 inclusive passes.
            if (age in minAge..maxAge) {
                // The field is disabled only when busy is true and editable is false.
                val isEnabled = !busy || editable
                with(binding.sectionSecond.inputEditText) {
                    setText(it.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
                            ?: "")
                    this.isEnabled = isEnabled
                }
            }
        }
    }

    /**
     * A single passenger already sees the price in the summary row, so this price line is hidden.
     * With several passengers it shows the order's formatted gross price, or hides the line when
     * there is no price.
     */
    fun bindOrderPrice(order: ApiOrderProduct?) {
        with(binding.textSixth) {
            if (productList.size > 1) {
                val price = order?.price?.let {
                    PriceFormatter().format(
                            it.gross, Currency.getInstance(it.currency.code)
                    )
                } ?: ""
                text = price
                updateVisibilityByText()
            } else {
                this.setGone()
            }
        }
    }

    /**
     * Links one input to its validator field. The subscription is kept in disposables, so it ends
     * on the next bindPassengerFields or on unbind.
     */
    fun bindValidatedField(fieldId: String, textInputLayout: TextInputLayout) {
        try {
            // The cast throws if the id names a field that is not a text field.
            val textField = passengerValidator.getField(fieldId) as PassengerValidator.Field.Text
            disposables.add(textInputLayout.bindTo(
                    textField,
                    if (localized) Observable.empty() else Observable.never()
            ) { view, validResult ->
                val isValid = validResult is ResultWrapper.ValidResult<*>
                // For example, a field with minimum 2 and maximum 50 gets the T0 text with the
                // field's hint, 2 and 50. A minimum of 0 uses Z0 with only the maximum.
                view.error = when {
                    isValid -> null
                    textField.minLength == 0 -> view.context.getString(
                            at.upstream.salsa.resources.R.string.Z0,
                            view.hint,
                            textField.maxLength
                    )
                    else -> view.context.getString(
                            at.upstream.salsa.resources.R.string.T0,
                            view.hint,
                            textField.minLength,
                            textField.maxLength
                    )
                }
                view.isErrorEnabled = isValid.not()
            })
        } catch (exc: NullPointerException) {
            Timber.e("NullPointerException; configuratorType: $configuratorType fieldId: $fieldId; fields: ${passengerValidator.fieldsById}")
            throw exc
        }
    }

    /**
     * Hides the keyboard and takes focus off the first-name and last-name inputs. Clearing the
     * parent's child focus as well keeps focus from staying on them.
     */
    fun clearInputFocus() {
        binding.root.hideKeyboard()
        binding.layoutSecond.clearFocus()
        binding.inputSecond.clearFocus()
        binding.inputSecond.parent.clearChildFocus(binding.inputSecond)
        binding.layoutThird.clearFocus()
        binding.inputThird.clearFocus()
        binding.inputThird.parent.clearChildFocus(binding.inputThird)
    }

    /**
     * Content and footer are always in opposite states: expanded shows the form, collapsed shows
     * the footer.
     */
    fun updateExpandedState(expanded: Boolean) {
        binding.contentLayout.visibility = when (expanded) {
            true -> VISIBLE
            else -> GONE
        }
        binding.footerLayout.visibility = when (expanded) {
            false -> VISIBLE
            else -> GONE
        }
    }

    /**
     * The order matters: the binding must exist before any helper runs. bindPassengerFields ends
     * in bindPassengerDetails, and bindPassenger then fills the summary.
     */
    override fun bind(holder: ProductSelectionHolder) {
        super.bind(holder)
        binding = PaymentFormBinding.bind(holder.itemView)
        holder.selectionListener = passengerListener
        bindPassengerFields(holder)
        bindPassenger(holder)
        // A non-collapsible form is always shown expanded. Otherwise expandedByDefault decides.
        updateExpandedState(!collapsible || expandedByDefault)
        binding.includedLast.root.visibility = when (headerVisible) {
            true -> VISIBLE
            else -> GONE
        }
    }

    /**
     * Releases everything bind set up: validation subscriptions, click handlers, the holder's
     * three listeners and input focus. This way the holder keeps no references to this model's
     * closures.
     */
    override fun unbind(holder: ProductSelectionHolder) {
        super.unbind(holder)
        disposables.clear()
        unbindClickListeners()
        holder.tariffListener = null
        holder.discountListener = null
        holder.selectionListener = null
        clearInputFocus()
    }
}
