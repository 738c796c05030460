package validity

/**
 * How a product's validity start is chosen: now, on a date, at a date and time, or from a list of
 * dates.
 */
enum class ValidityType {
    NOW,
    DATE,
    DATE_TIME,
    DATE_LIST
}
