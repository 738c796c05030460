/*
 * Declares an args class whose only member is an empty companion object.
 */
package at.upstream.salsa.features.payment

class AddNewCreditCardFragmentArgs {
    companion object
}
