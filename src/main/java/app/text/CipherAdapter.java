/*
 * Declares a subtype of CompositeCharsetProber that adds no members of its own.
 */
package app.text;

public class CipherAdapter extends CompositeCharsetProber {}
