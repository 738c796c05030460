/*
 * Empty subclass that adds nothing to ObjectIdentifier.
 */
package app.text;

public class BaseNode extends ObjectIdentifier {
}
