/*
 * Turns an input into a ResultWrapper of the same type.
 */
package at.upstream.salsa.util

interface ResultFactory<T> {
    fun create(input: T): ResultWrapper<T>
}
