package functional;

/**
 * A pure function interface. When being implemented, transforms an object of type T to an object of type R.
 */
@FunctionalInterface public interface ValueMapper<T, R> {
    /**
     * Maps one argument to one result; usable as a plain lambda.
     */
    public abstract R apply(T t);
}
