package at.upstream.salsa.util.textwatcher

/**
 * Has no members; the empty companion allows companion extension functions.
 */
class CreditCardNumberTextWatcher {
    companion object
}
