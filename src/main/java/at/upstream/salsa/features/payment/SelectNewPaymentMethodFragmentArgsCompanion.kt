/*
 * Empty class with a private constructor, so no outside code can create it.
 */
package at.upstream.salsa.features.payment

class `SelectNewPaymentMethodFragmentArgs$Companion` private constructor()
