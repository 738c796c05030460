package functional;

/**
 * Supplies a value and may throw a checked exception while doing so.
 */
@FunctionalInterface public interface ThrowingSupplier<T> {

    /**
     * Unlike java.util.function.Supplier, this may throw checked exceptions, so callers must
     * handle Exception.
     */
    T get() throws Exception;

}
