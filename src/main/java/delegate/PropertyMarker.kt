/*
 * Declares an empty generic interface with two type parameters and no members.
 */
package delegate

interface PropertyMarker<T, D>
