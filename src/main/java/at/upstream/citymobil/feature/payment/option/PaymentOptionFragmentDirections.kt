/*
 * An empty holder, so this screen declares no outgoing navigation actions.
 */
package at.upstream.citymobil.feature.payment.option

class PaymentOptionFragmentDirections private constructor() {
    companion object
}
