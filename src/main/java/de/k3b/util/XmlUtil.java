/*
 * Has no members besides a private constructor, so other classes cannot instantiate it.
 */
package de.k3b.util;

public class XmlUtil {
    private XmlUtil() {
    }
}
