package functional;

/**
 * A predicate interface for a function that takes an object of type T and returns a bool.
 */
@FunctionalInterface public interface ValuePredicate<T> {
    /**
     * Returns true when the argument matches, false otherwise, as a primitive boolean.
     */
    public abstract boolean test(T argument);
}
