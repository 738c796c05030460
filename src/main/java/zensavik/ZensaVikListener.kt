/*
 * Callback contract for cancelling and for reporting the chosen company by its id.
 */
package zensavik

interface ZensaVikListener {
    fun onCancel()
    fun onCompanySelected(id: String)
}
