/*
 * Offers no navigation actions: the private constructor blocks instances and the companion is
 * empty.
 */
package at.upstream.salsa.features.address.change

class ChangeAddressFragmentDirections private constructor() {
    companion object
}
