package app.common.ui.view.list.item

/**
 * A list item that shows one name (the ticket shop's location and municipality references).
 */
interface DisplayableItem {
    val displayName: String
}
