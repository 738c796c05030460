package nts;

public class ConnectionEnd extends BaseEntry {

    public static final String ENTRY_KEY;

    public ClientInfo buffer = null;

    public KeyStoreProvider handler = null;

    // Asks the provider for the child entries; null when no provider is set
    public ConnectionEnd[] getChildren() {
        KeyStoreProvider provider = handler;
        if (provider == null) {
            return null;
        }

        try {
            return provider.getEntries(buffer.secret);
        } catch (Exception e) {
            throw new ChannelException(null, 274, //
                    StringDecoder2.₺("", 779, 38, 122) //
                            + ChannelException.messageOf(e));
        }
    }

}
