package at.upstream.citymobil.common

/**
 * An exception used for logging.
 */
class LoggedException(message: String) : Exception(message)
