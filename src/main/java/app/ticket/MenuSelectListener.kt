/*
 * Callback that receives the label of the chosen menu item.
 */
package app.ticket

interface MenuSelectListener {
    fun onItemSelected(name: String)
}
