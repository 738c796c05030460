/*
 * Wraps a file of any type with whether it was saved server side, false by default.
 */
package app.checkout

data class FileWithOrigin<T>(val file: T, val savedServerSide: Boolean = false)
