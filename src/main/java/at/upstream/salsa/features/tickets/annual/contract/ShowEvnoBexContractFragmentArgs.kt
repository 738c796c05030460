/*
 * Declares no fields or methods, only an empty companion object.
 */
package at.upstream.salsa.features.tickets.annual.contract

class ShowEvnoBexContractFragmentArgs {
    companion object
}
