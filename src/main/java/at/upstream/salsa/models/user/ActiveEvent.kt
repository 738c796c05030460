/*
 * Declares a memberless class whose only content is an empty companion object, reachable as
 * ActiveEvent.Companion.
 */
package at.upstream.salsa.models.user

class ActiveEvent {
    companion object
}
