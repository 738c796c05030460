package functional;

/**
 * An action that takes no arguments and returns nothing.
 */
@FunctionalInterface public interface Action extends io.reactivex.rxjava3.functions.Action {

    /**
     * Performs the action.
     */
    void run();

}
