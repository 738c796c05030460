package functional;

/**
 * A biFunction interface. When being implemented, transforms two objects of type T1 and T2 to an object of type R.
 */
@FunctionalInterface public interface BiMapper<T1, T2, R> {
    /**
     * Applies the mapping to both arguments and returns one result of type R.
     */
    public abstract R apply(T1 t1, T2 t2);
}
