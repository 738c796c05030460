/*
 * Declares a class that cannot be instantiated; its empty companion object defines no navigation
 * actions.
 */
package at.upstream.salsa.features.manageaddresses

class ManageAddressesFragmentDirections private constructor() {
    companion object
}
