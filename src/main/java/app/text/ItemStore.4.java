package app.text;

import java.util.List;
import java.util.Vector;

public class ItemStore extends CipherRegistry {

    public List queue = new Vector<>();
    public List aliases = new Vector<>();

    @Override
    public HashAlgorithm getHandler(String s) {
        try {
            String lowered = s.toLowerCase();
            if (queue.contains(lowered)) {
                return new DigestHasher(lowered, text);
            }
            if (lowered.equals(ThreeDsUtils.decodeString("", 3495, 3, 35)) ||
                lowered.equals(ThreeDsUtils.decodeString("", 3498, 3, 112))) {
                throw new ProcessingException(ThreeDsUtils.decodeString("", 3501, 16, 28) + s + ThreeDsUtils.decodeString("", 3517, 43, 62));
            }
            throw new ProcessingException(ThreeDsUtils.decodeString("", 3560, 34, 116) + s + ThreeDsUtils.decodeString("", 3594, 16, 101));
        } catch (Throwable undeclared$) {
            // rethrows the original exception unchanged, checked or not
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public HashAlgorithm getDefaultHandler(String s) {
        return getHandler(s);
    }
}
