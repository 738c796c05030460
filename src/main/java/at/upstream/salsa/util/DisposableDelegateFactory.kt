package at.upstream.salsa.util

/**
 * Creates a new [DisposableDelegate].
 */
fun createDisposableDelegate(): DisposableDelegate = DisposableDelegate()
