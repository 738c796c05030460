package at.upstream.salsa.features.paymentmethods

internal class IbanValidator {
    /**
     * Rejects Austrian IBANs longer than 24 characters and German IBANs longer than 27 characters;
     * every other input passes.
     */
    fun isValidIban(iban: String): Boolean {
        val fourChars = 4
        val twentyChars = 20
        // && binds tighter than ||, so each prefix keeps its own limit. 20 + 4 gives 24, so a
        // 25-character AT string fails. Prefixes are case-sensitive.
        if (iban.startsWith("AT") && iban.length > twentyChars + fourChars ||
            iban.startsWith("DE") && iban.length > 27
        ) return false

        return true
    }

    companion object
}
