package zensavik

/**
 * Every callback is wired up by LinkNewCompanyScreenContent, its picker and its link button.
 */
interface LinkNewCompanyListener {
    /**
     * Called when the personnel number input changes.
     */
    fun onNumberChange(number: String)

    /**
     * Date changed callback.
     */
    fun onDateSelected(dateMillis: Long)

    /**
     * Triggered when link button is pressed.
     */
    fun onLinkButtonPressed()

    /**
     * Called when the data protection link is clicked.
     */
    fun onDataProtectionLinkClicked()
}
