/*
 * A concrete subclass of CompositeCharsetProber that declares no members and only inherits its
 * behaviour.
 */
package app.text;

public class ChannelBase extends CompositeCharsetProber {
}
