package functional;

/**
 * Something that can be cancelled.
 */
@FunctionalInterface public interface Cancelable extends io.reactivex.rxjava3.functions.Cancellable {

    /**
     * Tries to cancel the cancellable.
     */
    void cancel();

}
