package at.upstream.salsa.util

import android.content.Context
import android.os.Bundle
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.api.services.entities.user.ApiAddress
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.base.dialog.ContextMenuDialog
import at.upstream.salsa.features.address.BaseAddEditAddressFragment
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.resources.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.subjects.BehaviorSubject
import transfer.AirportTransferDirection
import app.iso.OrderStatus
import app.ui.binding.ItemDetailBinding
import app.address.Salutation
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

/**
 * Создаёт аргументы для адреса, подставляя имя из данных пользователя.
 *
 * @param user Пользователь, из которого берутся имя и фамилия.
 * @param addressType Тип адреса.
 * @param address Существующий адрес, если редактируется.
 * @return Аргументы в виде [Bundle] для передачи во фрагмент.
 */
fun createAddressArgsForUser(
    user: ApiUser?,
    addressType: BaseAddEditAddressFragment.AddressEditEvent,
    address: ApiAddress?
): Bundle {
    // A null user falls back to OTHER and empty names, so the form still opens with no user data
    // loaded.
    val salutation = user?.salutation ?: Salutation.OTHER
    val firstName = user?.firstName ?: ""
    val lastName = user?.lastName ?: ""

    return BaseAddEditAddressFragment.createArgumentsWithName(
        salutation = salutation,
        givenName = firstName,
        surname = lastName,
        addressType = addressType,
        address = address
    )
}

/**
 * Создаёт простые аргументы для редактирования адреса по типу и данным адреса.
 *
 * @param addressType Тип адреса.
 * @param address Адрес, если передаётся для редактирования.
 * @return Аргументы для фрагмента.
 */
fun createAddressArgs(
    addressType: BaseAddEditAddressFragment.AddressEditEvent,
    address: ApiAddress?
): Bundle {
    return BaseAddEditAddressFragment.createArguments(
        addressType = addressType,
        address = address
    )
}

/**
 * Возвращает локализованное описание направления аэропортного трансфера.
 *
 * @param context Контекст приложения.
 * @param destination Направление аэропортного трансфера.
 * @return Локализованная строка направления.
 */
fun getTransferTitle(context: Context, destination: AirportTransferDirection): String {
    // Only TO_AIRPORT uses this order. Every other direction, including TO_VIENNA, gets the
    // swapped order below.
    return if (destination == AirportTransferDirection.TO_AIRPORT) {
        context.getString(
            R.string.V4,
            context.getString(R.string.U4),
            context.getString(R.string.T4)
        )
    } else {
        // Те же части строки в обратном порядке
        context.getString(
            R.string.V4,
            context.getString(R.string.T4),
            context.getString(R.string.U4)
        )
    }
}

/**
 * Генерирует список действий контекстного меню для конкретного билета,
 * в зависимости от доступных [ApiTicket.TicketFeature].
 *
 * @param context Контекст для получения локализованных строк.
 * @param ticket Билет, для которого формируется список действий.
 * @return Набор [ContextMenuDialog.ContextMenuItem], доступных для этого билета.
 */
fun getTicketContextMenuItems(
    context: Context,
    ticket: ApiTicket
): Set<ContextMenuDialog.ContextMenuItem> {
    // mutableSetOf keeps insertion order, so the menu shows items in the order of these checks. An
    // item equal to one already in the set is not added a second time.
    return mutableSetOf<ContextMenuDialog.ContextMenuItem>().apply {

        if (ticket.availableActions.contains(ApiTicket.TicketFeature.SHOW_ETICKET)) {
            add(
                ContextMenuDialog.ContextMenuItem(
                    context.getString(R.string.l3),
                    R.drawable.l
                )
            )
        }
        if (ticket.availableActions.contains(ApiTicket.TicketFeature.SHOW_CLIMATE_ETICKET)) {
            add(
                ContextMenuDialog.ContextMenuItem(
                    context.getString(R.string.l3),
                    R.drawable.l
                )
            )
        }
        if (ticket.availableActions.contains(ApiTicket.TicketFeature.DOWNLOAD_PDF_TICKET)) {
            add(
                ContextMenuDialog.ContextMenuItem(
                    context.getString(R.string.P0),
                    R.drawable.C,
                    addSeparator = true,
                    highlighted = listOf(OrderStatus.LOCKED, OrderStatus.REJECTED, OrderStatus.CANCELLED).contains(ticket.status)
                )
            )
        }
        if (ticket.availableActions.contains(ApiTicket.TicketFeature.BUY_TICKET_AGAIN)) {
            add(
                ContextMenuDialog.ContextMenuItem(
                    context.getString(R.string.G4),
                    R.drawable.E,
                    addSeparator = true
                )
            )
        }
        if (ticket.availableActions.contains(ApiTicket.TicketFeature.DOWNLOAD_INVOICE)) {
            add(
                ContextMenuDialog.ContextMenuItem(
                    context.getString(R.string.R0),
                    R.drawable.i,
                    addSeparator = true
                )
            )
        }
        if (ticket.availableActions.contains(ApiTicket.TicketFeature.SHOW_CONTRACT)) {
            add(
                ContextMenuDialog.ContextMenuItem(
                    context.getString(R.string.V3),
                    R.drawable.h
                )
            )
        }
        if (ticket.availableActions.contains(ApiTicket.TicketFeature.CANCEL_ANNUAL_TICKET)) {
            add(
                ContextMenuDialog.ContextMenuItem(
                    context.getString(R.string.z3),
                    R.drawable.f
                )
            )
        }
        if (ticket.availableActions.contains(ApiTicket.TicketFeature.CHANGE_TO_SENIOR_ANNUAL_TICKET)) {
            add(
                ContextMenuDialog.ContextMenuItem(
                    context.getString(R.string.s5),
                    R.drawable.G,
                    addSeparator = true
                )
            )
        }
        if (ticket.availableActions.contains(ApiTicket.TicketFeature.CHANGE_PORTRAIT)) {
            add(
                ContextMenuDialog.ContextMenuItem(
                    context.getString(R.string.b4),
                    R.drawable.D
                )
            )
        }
        if (ticket.availableActions.contains(ApiTicket.TicketFeature.CHANGE_TO_DIGITAL)) {
            add(
                ContextMenuDialog.ContextMenuItem(
                    context.getString(R.string.H3),
                    R.drawable.H,
                )
            )
        }
        if (ticket.availableActions.contains(ApiTicket.TicketFeature.CANCEL_CLIMATE_TICKET)) {
            add(
                ContextMenuDialog.ContextMenuItem(
                    context.getString(R.string.t0),
                    R.drawable.L,
                )
            )
        }
    }
}

/**
 * Заполняет текстовые поля элемента детальной информации о билете или позиции заказа.
 *
 * @param binding Привязка к разметке компонента [ItemDetailBinding].
 * @param orderProduct Элемент заказа (может быть null — тогда используется [ticket]).
 * @param ticket Данные о билете (если известны).
 * @param showDateTimeForSingleTicket Показывать ли дату начала действия для билета с местом начала поездки.
 */
fun bindTicketTexts(
    binding: ItemDetailBinding,
    orderProduct: ApiOrderProduct? = null,
    ticket: ApiTicket? = null,
    showDateTimeForSingleTicket: Boolean? = false,
) {
    val dateFormat: DateTimeFormatter? = TemporalFormat.dateFormatter
    val dateTimeFormat: DateTimeFormatter? = TemporalFormat.dateTimeFormatter

    // Название продукта или билета
    binding.labelSix.text =
        orderProduct?.title
            ?: ticket?.name
                    ?: "Ticket"

    // The passenger's name, if any
    binding.labelTwo.text =
        (orderProduct?.passenger ?: ticket?.passenger)?.getFullName().orEmpty()

    // The branches are checked in order. A start location takes priority over an airport transfer,
    // and validity dates are the fallback when neither is present.
    when {
        // Билет с указанным местом начала поездки
        !orderProduct?.startLocation.isNullOrEmpty()
                || !ticket?.startStation.isNullOrEmpty() -> {

            // When the date is not requested, the N4 string is used in its place.
            binding.labelFour.text = binding.root.context.getString(
                R.string.Y4,
                if (showDateTimeForSingleTicket == true) {
                    (orderProduct?.validFrom ?: ticket?.validFrom)?.format(dateTimeFormat)
                } else {
                    binding.root.context.getString(R.string.N4)
                }
            )

            binding.labelFive.text = binding.root.context.getString(
                R.string.P4,
                orderProduct?.startLocation ?: ticket?.startStation
            )
        }

        // Трансфер в аэропорт или из аэропорта
        orderProduct?.airportTransferDirection != null
                || ticket?.airportTransferDirection != null -> {

            // The branch condition guarantees that at least one direction is non-null. The ticket
            // value is read only when the order product has none, so the !! cannot fail here.
            val transferDirectionMain =
                orderProduct?.airportTransferDirection
                    ?: ticket?.airportTransferDirection!!

            // Основной блок
            binding.labelFour.text = binding.root.context.getString(
                R.string.W4,
                getTransferTitle(binding.root.context, transferDirectionMain)
            )

            binding.labelFive.text = binding.root.context.getString(
                R.string.Z4,
                (orderProduct?.validFrom ?: ticket?.validFrom)?.format(dateFormat)
            )

            // Второй блок (если есть возвратная дата)
            val returnDate = orderProduct?.returnDate ?: ticket?.returnDate

            // The return leg always runs the opposite way. Any main direction other than
            // TO_AIRPORT maps to TO_AIRPORT.
            if (returnDate != null) {
                val direction =
                    if (transferDirectionMain == AirportTransferDirection.TO_AIRPORT)
                        AirportTransferDirection.TO_VIENNA
                    else
                        AirportTransferDirection.TO_AIRPORT

                // Only this branch writes the fourth and fifth lines. Other branches leave
                // whatever text the binding already holds.
                binding.labelThree.text = binding.root.context.getString(
                    R.string.W4,
                    getTransferTitle(binding.root.context, direction)
                )

                binding.labelOne.text = binding.root.context.getString(
                    R.string.Z4,
                    returnDate.format(dateFormat)
                )
            }
        }

        // Билет со сроком действия
        else -> {

            // Начало действия
            binding.labelFour.text = binding.root.context.getString(
                R.string.X4,
                (orderProduct?.validFrom ?: ticket?.validFrom)?.format(dateTimeFormat)
                    ?: binding.root.context.getString(R.string.N4)
            )

            // Рассчитываем дату окончания действия: либо валидное "validTo", либо вычисляем по длительности валидации
            val validTo = (orderProduct?.validTo ?: ticket?.validTo)?.let {
                // An explicit validTo from the order product or ticket always wins over a computed
                // value.
                it
            } ?: run {

                val validFrom = (orderProduct?.validFrom ?: ticket?.validFrom)
                // The duration comes only from the order product, so a ticket without an explicit
                // validTo gets no end date.
                val validDuration = orderProduct?.product?.displayValidity

                if (validFrom != null && validDuration != null) {
                    val parsedDate = validFrom
                    // The unit value must exactly match a ChronoUnit constant name such as "DAYS",
                    // or valueOf throws IllegalArgumentException. For example, amount 1 "MONTHS"
                    // plus secondary 12 "HOURS" adds one month and then 12 hours.
                    var calculatedValidTo: OffsetDateTime? = parsedDate.plus(
                        validDuration.amount.toLong(),
                        ChronoUnit.valueOf(validDuration.unit.name)
                    )

                    // Если есть вторая часть продолжительности
                    if (validDuration.extendedAmount != null && validDuration.extendedUnit != null) {
                        // The secondary part is added only when both its amount and its unit are
                        // present.
                        calculatedValidTo = calculatedValidTo?.plus(
                            validDuration.extendedAmount!!.toLong(),
                            ChronoUnit.valueOf(validDuration.extendedUnit!!.name)
                        )
                    }

                    calculatedValidTo
                } else null
            }

            // With no end date, the text is set to null instead of a formatted label.
            binding.labelFive.text = validTo?.format(dateTimeFormat)?.let {
                binding.root.context.getString(
                    R.string.a5,
                    it
                )
            }
        }
    }
    // Visibility is refreshed after every branch, so it reflects the final text of each line.
    binding.labelTwo.updateVisibilityByText()
    binding.labelFour.updateVisibilityByText()
    binding.labelFive.updateVisibilityByText()
    binding.labelThree.updateVisibilityByText()
    binding.labelOne.updateVisibilityByText()
}

/**
 * Показывает диалоговое окно с перечислением товаров,
 * которые не прошли валидацию перед покупкой.
 *
 * @param invalidCartItems Список некорректных товаров из корзины.
 * @param onOkAction Действие при подтверждении.
 */
fun showInvalidCartItemsDialog(
    context: Context,
    invalidCartItems: List<ApiOrderProduct>,
    onOkAction: () -> Unit = {},
) {
    // Products without a name are dropped and duplicate names collapse into one. Names are then
    // sorted case-insensitively, so "b" and "B" sort together.
    val invalidTitles: List<String> = invalidCartItems
        .map { it.product?.title }
        .filterNotNull()
        .distinct()
        .sortedBy { it.lowercase() }
    // The plural form depends on the number of distinct names, not the number of cart items. An
    // empty list gives a quantity of 0.
    val message = context.resources.getQuantityString(
        R.plurals.a,
        invalidTitles.size,
        invalidTitles.joinToString(separator = ",\n")
    )

    MaterialAlertDialogBuilder(context)
        .setMessage(message)
        .setPositiveButton(R.string.p1) { _, _ -> onOkAction() }
        .show()
}

/**
 * Returns 0 when the stream has no value yet or the resource holds no list.
 */
fun <T> BehaviorSubject<Resource<List<T>>>.countResourceItems(): Int =
    value?.value?.size ?: 0
