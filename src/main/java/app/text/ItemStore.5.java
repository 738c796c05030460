package app.text;

import java.util.List;
import java.util.Vector;

public class ItemStore extends CipherRegistry {

    public List entries=new Vector();
    public List history=new Vector();

    @Override

    public ByteConsumer getResource(String name)
            throws ProcessingException {
        String lower = name.toLowerCase();
        // one name is accepted as an alias and mapped to its canonical form
        if (lower.equals(ThreeDsUtils.decodeText("", 3666, 3, 96))) {
            lower = ThreeDsUtils.decodeText("", 3669, 7, 7);
        }
        if (!this.history.contains(lower)) {
            throw new ProcessingException(ThreeDsUtils.decodeText("", 3676, 43, 13) + name + ThreeDsUtils.decodeText("", 3719, 16, 64));
        }
        return new SecureRandomSource2(lower);
    }

}
