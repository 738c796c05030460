package app.user

/**
 * Whom a consent is given to, as mapped from the API's consent subject.
 */
enum class ConsentSubject {
    WL,
    WSTW
}
