package model

/**
 * A voucher's marks (Voucher.tags); the list shows a badge on a voucher whose first tag is
 * [LAST_CHANCE]. Unknown values are read as [LAST_CHANCE] (DigitalVoucherModule).
 */
enum class Tag {
    NEW,
    LAST_CHANCE,
}
