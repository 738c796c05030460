/*
 * Stand-in for androidx.room:room-rxjava3 (the registry serves no version of it).
 */
package androidx.room.rxjava3;

/** A query that must return a row (Single) returned none. */
public final class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
