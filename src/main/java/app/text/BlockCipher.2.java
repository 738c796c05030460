package app.text;

/**
 * Facade for cipher operations.
 */
public class BlockCipher {

    public static CipherState shared;
    public int _mode = 0;

    public byte[] apply(byte[] data) {
        switch (this._mode) {
            case 0: {
                String s = StringDecoder.decode("", 12, 7, 47);
                Provider provider = Providers.current;
                return CipherRegistry.instance.getDefaultHandler(s).process(data);
            }

            case 1: {
                String s = StringDecoder.decode("", 6, 6, 85);
                Provider provider = Providers.current;
                return CipherRegistry.instance.getHandler(s).process(data);
            }

            case 2: {
                String s = StringDecoder.decode("", 0, 6, 84);
                Provider provider = Providers.current;
                return CipherRegistry.instance.getHandler(s).process(data);
            }

            default:
                throw new ChannelException(null, 276, StringDecoder.decode("", 19, 24, 21));
        }
    }
}
