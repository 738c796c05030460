package functional;

/**
 * An action that consumes one argument and returns nothing.
 */
@FunctionalInterface public interface ValueAction<T>  {
    /**
     * Consumes one argument; the return type is void, so only side effects remain.
     */
    public abstract void accept(T t);
}
