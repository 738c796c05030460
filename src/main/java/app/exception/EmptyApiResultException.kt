package app.exception

/**
 * The server answered a call that must return data without any.
 */
class EmptyApiResultException : Exception("The server returned no data")
