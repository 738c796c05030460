package app.ralvara

/**
 * dateInMillis is a Long, and onToggle receives the new checked state.
 */
interface TicketFormCallbacks {
    fun onTicketNumberChanged(ticketNumber: String)
    fun onDataPrivacyClick()
    fun onSubmit()
    fun onPostalCodeChanged(postalCode: String)
    fun onBirthDateChanged(dateInMillis: Long)
    fun onClose()
    fun onToggle(isChecked: Boolean)
}
