package functional;

/**
 * A marker interface.
 */
public interface Tag {
}
