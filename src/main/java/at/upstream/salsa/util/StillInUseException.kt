package at.upstream.salsa.util

/**
 * Marks code that is still in use and must not be removed.
 */
class StillInUseException : IllegalStateException("This code is still in use! Do not remove.")
