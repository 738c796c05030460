package app.ralvara

/**
 * amount is a Long, and onToggle receives the new checked state.
 */
interface TicketFormCallbacks {
    fun onNameChanged(text: String)
    fun onCancel()
    fun onSubmit()
    fun onTextChanged(text: String)
    fun onAmountChanged(amount: Long)
    fun onReset()
    fun onToggle(isChecked: Boolean)
}
