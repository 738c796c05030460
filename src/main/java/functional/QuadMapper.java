package functional;

/**
 * Transforms four objects of type T1, T2, T3 and T4 to an object of type R.
 */
@FunctionalInterface public interface QuadMapper<T1, T2, T3, T4, R> {
    /**
     * Combines the four arguments, in declared order, into one result of type R.
     */
    public abstract R apply(T1 t1, T2 t2, T3 t3, T4 t4);
}
