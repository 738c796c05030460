/*
 * Holds no navigation actions; the private constructor and empty companion leave only the type
 * itself.
 */
package at.upstream.salsa.features.tickets.annual.switchtodigital

class EvnoBexSwitchToDigitalFragmentDirections private constructor() {
    companion object
}
