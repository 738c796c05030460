/*
 * Exception type that carries only a message and adds no other state.
 */
package at.upstream.digitalvoucher

class EmptyFilterException(message: String) : Exception(message)
