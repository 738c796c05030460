package app.text;

import java.util.List;
import java.util.Vector;

public class ItemStore extends ServiceFactory {
    public List entries = new Vector();

    public List queue = new Vector();

    public List aliases = new Vector();

    public List history = new Vector();

    public List modifiers = new Vector();

    // Only names listed in entries, or the single built-in name, are accepted (case-insensitive).
    @Override
    public TreeNode create(String name) {
        try {
            String lowerName = name.toLowerCase();
            if (!this.entries.contains(lowerName) && !lowerName.equals(SevenSegmentDecoder.decode("", 3435, 4, 0)))
                throw new ProcessingException(SevenSegmentDecoder.decode("", 3439, 40, 82) + name + SevenSegmentDecoder.decode("", 3479, 16, 8));
            return new SignatureVerifier(lowerName);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public ItemStore() {
        this.entries.add(IntFormatter.decode(3280, 3, 105));
        this.entries.add(IntFormatter.decode(3283, 5, 97));
        this.entries.add(IntFormatter.decode(3288, 3, 15));
        this.queue.add(IntFormatter.decode(3291, 4, 70));
        this.queue.add(IntFormatter.decode(3295, 6, 68));
        this.queue.add(IntFormatter.decode(3301, 7, 72));
        this.queue.add(IntFormatter.decode(3308, 6, 6));
        this.queue.add(IntFormatter.decode(3314, 7, 83));
        this.queue.add(IntFormatter.decode(3321, 6, 110));
        this.queue.add(IntFormatter.decode(3327, 7, 33));
        this.queue.add(IntFormatter.decode(3334, 6, 87));
        this.queue.add(IntFormatter.decode(3340, 7, 63));
        this.aliases.add(IntFormatter.decode(3347, 8, 54));
        this.aliases.add(IntFormatter.decode(3355, 10, 24));
        this.aliases.add(IntFormatter.decode(3365, 10, 111));
        this.aliases.add(IntFormatter.decode(3375, 10, 10));
        this.aliases.add(IntFormatter.decode(3385, 10, 124));
        this.history.add(IntFormatter.decode(3395, 7, 17));
        this.history.add(IntFormatter.decode(3402, 10, 106));
        this.modifiers.add(IntFormatter.decode(3412, 3, 71));
        this.modifiers.add(IntFormatter.decode(3415, 7, 85));
        this.modifiers.add(IntFormatter.decode(3422, 4, 85));
        this.modifiers.add(IntFormatter.decode(3426, 9, 27));
    }
}
