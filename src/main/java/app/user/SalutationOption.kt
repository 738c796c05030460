package app.user

/**
 * A salutation the user can pick in a form; the same values as app.address.Salutation.
 */
enum class SalutationOption {
    MISTER,
    MISSUS,
    OTHER
}
