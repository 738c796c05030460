package functional;

/**
 * An action that consumes two arguments and returns nothing.
 */
@FunctionalInterface public interface BiAction<T1, T2> {
    /**
     * Consumes both arguments; nothing is returned, so any outcome must come from side effects.
     */
    public abstract void accept(T1 t1, T2 t2);
}
