/*
 * Adds nothing to CompositeCharsetProber and inherits all of its behaviour.
 */
package app.text;

public class EmptyStub extends CompositeCharsetProber {}
