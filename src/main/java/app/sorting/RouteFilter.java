/*
 * Contract for types that take a Filter through filter().
 */
package app.sorting;

public interface RouteFilter {
    void filter(Filter filter);
}
