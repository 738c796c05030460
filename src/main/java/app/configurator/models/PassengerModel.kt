package app.configurator.models

import android.content.Intent
import android.text.InputFilter
import android.view.View.GONE
import android.view.View.VISIBLE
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
import at.upstream.salsa.util.specialCharFilter
import at.upstream.salsa.util.updateVisibilityByText
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import date.ageInYears
import gf.q_2
import hf.b_2
import java.text.NumberFormat
import java.util.Currency
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import pricing.PriceFormatter
import timber.log.Timber

abstract class PassengerModel : EpoxyModelWithHolder<ProductSelectionHolder>() {

    var showBirthdate: Boolean = false
    var editable: Boolean = false
    var localized: Boolean = false
    var proofOfAgeConfirmed: Boolean = false
    var currentTime: OffsetDateTime? = null

    lateinit var binding: PaymentFormBinding
    lateinit var passengerFields: ApiPassengerFields
    lateinit var passengerValidator: PassengerValidator
    lateinit var configuratorType: ApiConfigurator.ConfiguratorType

    var annualTicketsVisible: Boolean = false
    var filterByType: Boolean = false

    lateinit var productList: List<ProductData>
    var lastUpdateMillis: Long = 0
    lateinit var products: List<ApiProduct>
    lateinit var passengerListener: ProductSelectionListener

    var birthDate: LocalDate? = null
    var busy: Boolean = false
    /**
     * -1 until an index is assigned. Headers display index + 1.
     */
    var selectedIndex: Int = -1
    var selectedProductCode: String = ""
    var expandedByDefault: Boolean = true
    var headerVisible: Boolean = true
    var collapsible: Boolean = true
    val disposables = b_2()

    override fun getDefaultLayout() = at.upstream.salsa.R.layout.F0

    fun showAgeErrorDialog(message: String, productData: ProductData) {
        MaterialAlertDialogBuilder(binding.root.context)
                .setMessage(message)
                .setPositiveButton(getStringRes(R.string.p1)) { dialog, _ ->
                    dialog.dismiss()
                    // While busy, closing the dialog leaves the birth date alone. Otherwise it
                    // reports a null birth date for this product, and cancelling does the same.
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
     * With loading true, the upload and loading rows are shown and the already-confirmed row is
     * hidden. With the default false, only the already-confirmed row is shown.
     */
    fun showProofOfAgeLoading(loading: Boolean = false) {
        val proofOfAgeSection = binding.sectionFourth
        setVisible(proofOfAgeSection.root)
        proofOfAgeSection.linearLayoutProofOfAge.visibility = if (loading) VISIBLE else GONE
        proofOfAgeSection.linearLayoutLoadProofOfAge.visibility = if (loading) VISIBLE else GONE
        proofOfAgeSection.llProofOfAgeAlreadyConfirmed.visibility = if (!loading) VISIBLE else GONE
    }

    fun validateBirthDate(birthDate: LocalDate, productData: ProductData) {
        val dateSection = binding.sectionSecond
        // LocalDate.MIN is treated as "no valid date". It shows the generic date error and skips
        // the age range check entirely.
        if (birthDate == LocalDate.MIN) {
            dateSection.inputLayout.error = getStringRes(R.string.A)
            return
        }

        val ageLimit = productData.product.product?.ageLimit
        // For configurator ids TOP_YOUTH and YOUTH, age is measured against today. For all others
        // it is measured against the product's validFrom, taken as a CET date, with today as the
        // fallback when validFrom is null.
        val today = if (!listOf("TOP_YOUTH", "YOUTH").contains(productData.product.configuratorId)) (productData.product.validFrom?.atZoneSameInstant(ZoneId.of("CET"))?.toLocalDate() ?: LocalDate.now()) else LocalDate.now()

        // A missing age limit means 0 to 150. Ages outside this range report the violated bound,
        // formatted with the locale's integer format.
        val minAge = ageLimit?.min ?: 0
        val maxAge = ageLimit?.max ?: 150
        val age = ageInYears(birthDate, today)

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
            // The dialog only appears when the same error text is already on the field, so the
            // first failed check sets the inline error and a repeat check with the same result
            // raises the dialog.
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

    fun bindPassenger(holder: ProductSelectionHolder) {
        // The name field is tappable but not focusable, so a tap expands the passenger instead of
        // starting text entry.
        binding.textThird.isFocusable = false
        binding.textThird.isClickable = true
        binding.textThird.isFocusableInTouchMode = false
        // If no product id equals selectedProductCode, nothing is bound. With the default empty
        // code this happens unless some product has an empty id.
        val data = productList.firstOrNull { data -> data.product.id == selectedProductCode }
        data?.let { product ->
            with(binding.textSecond) {
                // With several passengers the header is numbered from the zero-based index, so
                // index 0 shows 1. A single passenger gets the unnumbered label.
                if (productList.size > 1) {
                    text = String.format(getStringRes(R.string.h2), selectedIndex + 1)
                    contentDescription = getFormattedString(R.string.v, selectedIndex + 1)
                } else {
                    text = getStringRes(R.string.j2)
                    contentDescription = getStringRes(R.string.j2)
                }
            }

            // Tariff configurators prefix the price with the product name and a bullet, for
            // example "Name • " + price. Other types show the price alone.
            val description = if (configuratorType == ApiConfigurator.ConfiguratorType.TARIFF) product.product.product?.name?.let { it + " • " }
                    ?: "" else ""
            // Currency.getInstance throws IllegalArgumentException for an unknown currency code. A
            // null price yields an empty string.
            val price = product.product.price?.let {
                PriceFormatter().format(
                        it.amount, Currency.getInstance(it.currency.code)
                )
            } ?: ""

            with(binding.textFirst) {
                text = description + price
                updateVisibilityByText()
            }

            with(binding.textThird) {
                text = product.product.passenger?.fullName ?: ""
                updateVisibilityByText()
                setOnClickListener { expandPassenger(holder, product) }
            }

            with(binding.buttonThird) {
                visibility = when {
                    productList.size > 1 -> VISIBLE
                    else -> GONE
                }
                setOnClickListener { passengerListener.onIndexSelected(selectedIndex) }
            }
            binding.buttonSecond.setOnClickListener { expandPassenger(holder, product) }
        }
    }

    fun bindDiscounts(holder: ProductSelectionHolder, productData: ProductData) {
        val listBinding = binding.sectionThird
        if (productData.product.product?.discounts.isNullOrEmpty()) {
            setGone(listBinding.root)
        } else {
            // A discount change clears input focus, refreshes the price and rebuilds the discount
            // list.
            holder.discountListener = object : ProductDataListener {
                override fun onProductDataChanged(product: ProductData) {
                    clearInputFocus()
                    bindOrderPrice(product.product)
                    holder.discountController.requestModelBuild()
                }
            }

            // The non-null assertion relies on the isNullOrEmpty check above.
            holder.discountController.setProductConfig(productData.product.product!!.discounts, productData)
            bindOrderPrice(productData.product)
            setVisible(listBinding.root)
        }
    }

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
        // Runs on disposables before the field bindings below are added to it. K runs it again on
        // unbind.
        disposables.e()
        productList.firstOrNull { it.product.id == selectedProductCode }?.let { productData ->
            passengerFields.apply {
                binding.tilSalsaTicketFirstName.visibility = when (hasFirstnameField()) {
                    true -> VISIBLE
                    else -> GONE
                }
                if (hasFirstnameField()) {
                    with(binding.inputSecond) {
                        setText(productData.product.passenger?.firstname)
                        isEnabled = editable
                        filters = arrayOf(specialCharFilter)
                    }
                    bindValidatedField("firstname", binding.tilSalsaTicketFirstName)
                }
                binding.tilSalsaTicketLastName.visibility = when (hasLastnameField()) {
                    true -> VISIBLE
                    else -> GONE
                }
                if (hasLastnameField()) {
                    with(binding.inputThird) {
                        setText(productData.product.passenger?.lastname)
                        isEnabled = editable
                        filters = arrayOf(specialCharFilter)
                    }
                    bindValidatedField("lastname", binding.tilSalsaTicketLastName)
                }
                binding.rlBirthdate.visibility = when (hasBirthdateField()) {
                    true -> VISIBLE
                    else -> GONE
                }
                if (hasBirthdateField()) {
                    val dateSection = binding.sectionSecond
                    if (productData.invalidPassengerFields.isBirthdateInvalid()) {
                        dateSection.inputLayout.error = getStringRes(R.string.A)
                    }
                    // A birth date held on the model takes precedence over the one stored on the
                    // passenger.
                    val date = birthDate ?: productData.product.passenger?.birthdate
                    dateSection.inputEditText.setText(date?.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)))
                    if (date != null) {
                        validateBirthDate(date, productData)
                    } else {
                        // An existing error is cleared only if the product does not already flag
                        // the birth date as invalid.
                        if (!productData.invalidPassengerFields.isBirthdateInvalid()) {
                            dateSection.inputLayout.error = null
                        }
                    }
                    // The click passes the date as it was when bound, not a later value.
                    dateSection.inputEditText.setOnClickListener {
                        passengerListener.onDateSelected(productData, date)
                    }
                    if (showBirthdate) {
                        bindBirthDate(productData)
                    }
                }
                binding.tilSalsaTicketZipCode.visibility = when (hasZipField()) {
                    true -> VISIBLE
                    else -> GONE
                }
                if (hasZipField()) {
                    with(binding.inputFourth) {
                        setText(productData.product.passenger?.zip
                                ?: "")
                        filters = arrayOf(specialCharFilter)
                    }
                    bindValidatedField("postal", binding.tilSalsaTicketZipCode)
                }
                binding.tilSalsaTicketCity.visibility = when (hasCityField()) {
                    true -> VISIBLE
                    else -> GONE
                }
                if (hasCityField()) {
                    with(binding.inputFirst) {
                        setText(productData.product.passenger?.city
                            ?: "")
                        filters = arrayOf<InputFilter>(specialCharFilter)
                    }
                    bindValidatedField("city", binding.tilSalsaTicketCity)
                }
                if (hasPhotoField()) {
                    with(binding.sectionFourth) {
                        setVisible(root)
                        setVisible(tvTitlePhoto)
                        setVisible(btPhoto)
                        // The content description depends on whether a photo is already attached.
                        btPhoto.contentDescription = getStringRes(when (productData.product.photo) {
                            null -> R.string.w4
                            else -> R.string.v4
                        })
                        tvPhotoUploadError.visibility = when (productData.invalidPassengerFields.isPhotoInvalid()) {
                            true -> VISIBLE
                            else -> GONE
                        }
                        productData.product.photo?.file?.also {
                            setVisible(cvPhoto)
                            iconFirst.setImageBitmap(it)
                        }
                        btPhoto.setOnClickListener { passengerListener.onPhotoClick() }
                    }
                }
                // A null product or null result counts as not requiring proof of age.
                val requiresProofOfAge = productData.product.product?.requiresProofOfAge() == true
                if (requiresProofOfAge) {
                    if (proofOfAgeConfirmed) {
                        showProofOfAgeLoading(true)
                    } else if (productData.invalidPassengerFields.isProofOfAgePending()) {
                        showProofOfAgeLoading()
                    } else {
                        with(binding.sectionFourth) {
                            if (requiresProofOfAge) {
                                setVisible(root)
                                secondaryButton.contentDescription = getStringRes(when (productData.product.proofOfAge) {
                                    null -> R.string.C4
                                    else -> R.string.B4
                                })
                                tvProofOfAgeUploadError.visibility = when (productData.invalidPassengerFields.isProofOfAgeInvalid()) {
                                    true -> VISIBLE
                                    else -> GONE
                                }
                                productData.product.proofOfAge?.file?.also {
                                    setVisible(cvProofOfAge)
                                    iconSecond.setImageBitmap(it)
                                } ?: setGone(cvProofOfAge)
                                productData.product.proofOfAgePdf?.file?.also {
                                    with(chipProofOfAge) {
                                        setVisible(this)
                                        text = it.name
                                        // Opens the PDF through FileProvider under the authority
                                        // "<packageName>.provider", which must match a provider
                                        // declared in the manifest. The read grant lets the
                                        // viewing app open the URI.
                                        setOnClickListener { _ ->
                                            context.startActivity(Intent(Intent.ACTION_VIEW)
                                                    .setDataAndType(FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", it), "application/pdf")
                                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
                                        }
                                        setOnCloseIconClickListener { passengerListener.onNextClicked() }
                                    }
                                } ?: setGone(chipProofOfAge)
                                secondaryButton.setOnClickListener { passengerListener.onRefresh() }
                            } else {
                                setGone(tvProofOfAgeUploadError)
                            }
                            linearLayoutProofOfAge.visibility = if (requiresProofOfAge) VISIBLE else GONE
                            setGone(linearLayoutLoadProofOfAge)
                            setGone(llProofOfAgeAlreadyConfirmed)
                        }
                    }
                } else {
                    with(binding.sectionFourth) {
                        setGone(linearLayoutProofOfAge)
                        setGone(llProofOfAgeAlreadyConfirmed)
                    }
                }
                bindPassengerDetails(holder, productData)
            }
        }
    }

    fun bindAnnualTickets(holder: ProductSelectionHolder, productData: ProductData) {
        // A product with no annual ticket type counts as physical. bindProductList uses the same
        // rule.
        val physicalList = products.filter { it.evnoBexType == null || it.evnoBexType == ApiProduct.EvnoBexType.PHYSICAL }
        val digitalList = products.filter { it.evnoBexType == ApiProduct.EvnoBexType.DIGITAL }

        // Stores the chosen type and takes the first product of that type, or an empty ApiProduct
        // when the list is empty. It then reloads the tariff list, notifies both listeners, and
        // signals the tariff listener with an empty ApiProduct.
        val ticketTypeSelectedListener: (ApiProduct.EvnoBexType, List<ApiProduct>) -> Unit = { ticketType, products ->
            val firstTicket = products.firstOrNull() ?: ApiProduct()

            productData.ticketType = ticketType
            productData.product.product = firstTicket

            holder.tariffController.setProductConfig(products, productData)
            passengerListener.onEvnoBexTypeSelected(ticketType)
            passengerListener.onProductSelected(productData)

            holder.tariffListener?.onProductChanged(ApiProduct())
        }

        with(binding.sectionFirst) {
            secondRadio.isChecked = productData.ticketType == ApiProduct.EvnoBexType.PHYSICAL
            secondPanel.setOnClickListener {
                // A tap acts only when the other radio is checked, so tapping the already selected
                // type does nothing.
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

            // The type chooser is made visible only when both kinds exist. It is not hidden here
            // otherwise.
            if (physicalList.isNotEmpty() && digitalList.isNotEmpty()) {
                setVisible(root)
            }

            // With no physical products, digital is selected automatically on every bind.
            if (physicalList.isEmpty()) {
                ticketTypeSelectedListener.invoke(ApiProduct.EvnoBexType.DIGITAL, digitalList)
            }
        }
    }

    fun collapsePassenger(holder: ProductSelectionHolder, productData: ProductData) {
        // Focus and keyboard are cleared before the summary is rebound, so no hidden field keeps
        // input.
        clearInputFocus()
        productData.expanded = false
        bindPassenger(holder)
        updateExpandedState(false)
    }

    /**
     * Expanding rebinds the details only. The input fields keep their last bound values.
     */
    fun expandPassenger(holder: ProductSelectionHolder, productData: ProductData) {
        productData.expanded = true
        bindPassengerDetails(holder, productData)
        updateExpandedState(true)
    }

    fun unbindClickListeners() {
        binding.buttonSecond.setOnClickListener(null)
        binding.textThird.setOnClickListener(null)
        binding.buttonThird.setOnClickListener(null)
        binding.ivSalsaCollapse.setOnClickListener(null)
        binding.textFifth.setOnClickListener(null)
        binding.textFourth.setOnClickListener(null)
        binding.sectionSecond.inputEditText.setOnClickListener(null)
        binding.sectionFourth.apply {
            btPhoto.setOnClickListener(null)
            secondaryButton.setOnClickListener(null)
        }
        binding.sectionFirst.apply {
            secondRadio.setOnClickListener(null)
            firstRadio.setOnClickListener(null)
        }
    }

    fun bindPassengerDetails(holder: ProductSelectionHolder, productData: ProductData) {
        // The passenger switch icon appears only with more than one passenger.
        binding.imageMain.visibility = when (productList.size > 1) {
            true -> VISIBLE
            else -> GONE
        }
        binding.imageMain.setOnClickListener { passengerListener.onIndexSelected(selectedIndex) }
        binding.ivSalsaCollapse.visibility = when (collapsible) {
            true -> VISIBLE
            false -> GONE
        }
        // Without collapsing, the handlers are removed so a recycled view keeps no collapse
        // action.
        when (collapsible) {
            true -> {
                binding.ivSalsaCollapse.setOnClickListener { collapsePassenger(holder, productData) }
                binding.textFifth.setOnClickListener { collapsePassenger(holder, productData) }
                binding.textFourth.setOnClickListener { collapsePassenger(holder, productData) }
            }
            else -> {
                binding.ivSalsaCollapse.setOnClickListener(null)
                binding.textFifth.setOnClickListener(null)
                binding.textFourth.setOnClickListener(null)
            }
        }
        // When not filtering by type, both the chooser section and its companion view are hidden.
        when (filterByType) {
            true -> {
                bindAnnualTickets(holder, productData)
                setVisible(binding.includedFirst.root)
            }
            false -> {
                setGone(binding.sectionFirst.root)
                setGone(binding.includedFirst.root)
            }
        }
        when (annualTicketsVisible) {
            true -> bindProductList(holder, productData)
            else -> setGone(binding.sectionFifth.root)
        }
        bindDiscounts(holder, productData)
        bindOrderPrice(productData.product)
    }

    fun bindProductList(holder: ProductSelectionHolder, productData: ProductData) {
        val listBinding = binding.sectionFifth
        holder.tariffListener = object : ProductChangeListener {
            override fun onProductChanged(apiProduct: ApiProduct) {
                clearInputFocus()
                bindOrderPrice(productData.product)
                holder.tariffController.requestModelBuild()
                listBinding.tvTariffError.visibility = GONE
                bindDiscounts(holder, productData)
            }
        }

        // Deferred with post so the tariff error visibility is applied after this bind call
        // returns.
        listBinding.tvTariffError.post {
            listBinding.tvTariffError.visibility = when (productData.tariffErrorShown) {
                true -> VISIBLE
                else -> GONE
            }
        }

        // Any ticket type other than DIGITAL, including null, lists the physical products, with
        // null-typed products among them.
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
        bindOrderPrice(productData.product)
        setVisible(listBinding.root)
    }

    fun bindBirthDate(productData: ProductData) {
        productData.product.passenger?.birthdate?.also {
            val today: LocalDate = productData.product.validFrom?.atZoneSameInstant(ZoneId.of("CET"))?.toLocalDate()
                    ?: LocalDate.now()
            val age = ageInYears(it, today)
            val ageLimit = productData.product.product?.ageLimit
            val minAge = ageLimit?.min ?: 0
            val maxAge = ageLimit?.max ?: 150
            // The date text is written only when the age lies within the inclusive range. Here the
            // age is always measured against validFrom in CET, or today, whatever the configurator
            // id.
            if (age in minAge..maxAge) {
                // The field stays enabled unless the model is busy and not editable.
                val isEnabled = !busy || editable
                with(binding.sectionSecond.inputEditText) {
                    setText(it.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))?.toString()
                            ?: "")
                    this.isEnabled = isEnabled
                }
            }
        }
    }

    fun bindOrderPrice(order: ApiOrderProduct?) {
        with(binding.textSixth) {
            // The per-passenger price appears only when there are several passengers. With one
            // passenger it is hidden.
            if (productList.size > 1) {
                val price = order?.price?.let {
                    PriceFormatter().format(
                            it.amount, Currency.getInstance(it.currency.code)
                    )
                } ?: ""
                text = price
                updateVisibilityByText()
            } else {
                setGone(this)
            }
        }
    }

    fun bindValidatedField(fieldId: String, textInputLayout: TextInputLayout) {
        try {
            // A NullPointerException from the lookup or cast is logged with the configurator type,
            // field id and known fields, then rethrown so the crash keeps its cause.
            val textField = passengerValidator.getField(fieldId) as PassengerValidator.Field.Text
            xf.a_2.b(disposables, TextInputBinder.bindTo(
                    textInputLayout,
                    textField,
                    if (localized) q_2.K() else q_2.l0()
            ) { view, validResult ->
                val isValid = validResult is ResultWrapper.ValidResult
                view.error = when {
                    isValid -> null
                    // A minLength of 0 uses the message that names only the maximum. Otherwise
                    // both bounds are given, together with the field hint.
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
                // The error state is disabled again once the value is valid, so no error is left
                // showing.
                view.isErrorEnabled = isValid.not()
            })
        } catch (exc: NullPointerException) {
            Timber.c("NullPointerException; configuratorType: $configuratorType fieldId: $fieldId; fields: ${passengerValidator.fieldsById}")
            throw exc
        }
    }

    /**
     * The keyboard is hidden first. Only the first and last name inputs have their focus cleared.
     */
    fun clearInputFocus() {
        binding.root.hideKeyboard()
        binding.tilSalsaTicketFirstName.clearFocus()
        binding.inputSecond.clearFocus()
        binding.inputSecond.parent.clearChildFocus(binding.inputSecond)
        binding.tilSalsaTicketLastName.clearFocus()
        binding.inputThird.clearFocus()
        binding.inputThird.parent.clearChildFocus(binding.inputThird)
    }

    fun updateExpandedState(expanded: Boolean) {
        binding.clPassengerExpanded.visibility = when (expanded) {
            true -> VISIBLE
            else -> GONE
        }
        binding.clPassengerCollapsed.visibility = when (expanded) {
            false -> VISIBLE
            else -> GONE
        }
    }

    /**
     * binding must be assigned before any bind method runs, since all of them read it. Fields are
     * bound before the collapsed summary.
     */
    override fun bind(holder: ProductSelectionHolder) {
        super.bind(holder)
        binding = PaymentFormBinding.bind(holder.itemView)
        holder.selectionListener = passengerListener
        bindPassengerFields(holder)
        bindPassenger(holder)
        // A view that cannot collapse is always shown expanded, whatever expandedByDefault says.
        updateExpandedState(!collapsible || expandedByDefault)
        binding.includedLast.root.visibility = when (headerVisible) {
            true -> VISIBLE
            else -> GONE
        }
    }

    /**
     * Listeners and click handlers are dropped so a recycled view no longer calls into this model.
     */
    override fun unbind(holder: ProductSelectionHolder) {
        super.unbind(holder)
        disposables.e()
        unbindClickListeners()
        holder.tariffListener = null
        holder.discountListener = null
        holder.selectionListener = null
        clearInputFocus()
    }
}
