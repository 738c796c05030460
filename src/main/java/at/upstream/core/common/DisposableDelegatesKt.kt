/*
 * Builds a fresh DisposableDelegate that starts with a disposed placeholder.
 */
package at.upstream.core.common

fun createDisposableDelegate(): DisposableDelegate {
    return DisposableDelegate()
}
