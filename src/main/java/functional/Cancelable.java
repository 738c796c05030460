package functional;

/**
 * Something that can be cancelled.
 */
@FunctionalInterface public interface Cancelable {

    /**
     * Tries to cancel the cancellable.
     */
    void cancel();

}
