package functional;

/**
 * A predicate over two objects of type T1 and T2.
 */
@FunctionalInterface public interface BiCondition<T1, T2> {
    /**
     * Returns true when the pair satisfies the condition, false otherwise.
     */
    public abstract boolean test(T1 t1, T2 t2);
}
