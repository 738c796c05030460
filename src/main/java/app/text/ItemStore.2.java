/*
 * Holds five public, untyped item lists, each backed by a synchronized Vector, plus a decoded text
 * constant.
 */
package app.text;

import java.util.List;
import java.util.Vector;

public class ItemStore extends CipherRegistry {
    public static final String TEXT = StringDecoder.decode("", 3274, 6, 118);

    // generic list fields
    public List entries   = new Vector<>();
    /**
     * Vector synchronizes each single call, but multi-step sequences such as check-then-add still
     * need outside locking.
     */
    public List queue     = new Vector<>();
    public List aliases   = new Vector<>();
    public List history   = new Vector<>();
    public List modifiers = new Vector<>();

    @Override public String getText() { return LABEL; }
}
