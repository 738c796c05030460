@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package mutex

import kotlinx.coroutines.internal.Symbol

/**
 * Creates new [Mutex] instance.
 *
 * @param locked initial state of the mutex.
 */
public fun createMutex(locked: Boolean = false): Mutex = MutexImpl(locked)

/**
 * Markers compared by identity; the file-level suppressions allow using the internal Symbol class.
 */
internal val NO_OWNER: Symbol = Symbol("NO_OWNER")
internal val ALREADY_LOCKED_BY_OWNER: Symbol = Symbol("ALREADY_LOCKED_BY_OWNER")
