/*
 * Holds no navigation actions: the class cannot be instantiated, and its companion object is
 * empty.
 */
package at.upstream.salsa.features.invoice

class InvoiceStatusPollFragmentDirections private constructor() {
    companion object
}
