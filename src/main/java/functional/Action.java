package functional;

/**
 * An action that takes no arguments and returns nothing.
 */
@FunctionalInterface public interface Action {

    /**
     * Performs the action.
     */
    void run();

}
