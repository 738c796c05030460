/*
 * Cannot be instantiated: the private constructor leaves only the empty companion object.
 */
package at.upstream.citymobil.feature.tickets.list

class TicketShopFragmentDirections private constructor() {
  companion object
}
