package app.address

/**
 * Form of address of a person; a value the app does not know is read as OTHER.
 */
enum class Salutation {
    MISTER,
    MISSUS,
    OTHER
}
