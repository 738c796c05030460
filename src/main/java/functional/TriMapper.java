package functional;

/**
 * Transforms three objects of type T1, T2 and T3 to an object of type R.
 */
@FunctionalInterface public interface TriMapper<T1, T2, T3, R> {
    /**
     * Combines the three arguments, in declared order, into one result of type R.
     */
    public abstract R apply(T1 t1, T2 t2, T3 t3);
}
