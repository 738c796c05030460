/*
 * Declares a class that cannot be instantiated, exposing only an empty companion object.
 */
package at.upstream.salsa.features.mytickets.history

class TicketHistoryFragmentDirections private constructor() {
    companion object
}
