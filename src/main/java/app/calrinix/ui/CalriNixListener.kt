/*
 * Declares callbacks for exchange, IBAN edits, proof of age and info actions.
 */
package app.calrinix.ui

interface CalriNixListener {

    fun onExchangeClick()

    fun onIbanChanged(iban: String)

    fun onProofOfAgeClick()

    fun onInfoClick()

}
