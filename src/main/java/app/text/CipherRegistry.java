/*
 * Keeps one process-wide registry in a static field, which callers query by name for ciphers,
 * handlers, formats and trees. The static initializer installs a HandlerRegistry, and setInstance
 * can later replace it with a given registry, a fresh HandlerRegistry or a ReflectiveInvoker built
 * from a name.
 */
package app.text;

public abstract class CipherRegistry {
    /**
     * Shared by all callers and reassigned by setInstance.
     */
    public static CipherRegistry instance;

    public abstract BlockCipher2 getLoader(String str) throws CodecException;
    public abstract CipherParams3 getHandler(String str);
    public abstract String getName();
    public abstract Format2 getResource(String str) throws CodecException;
    public abstract CipherParams3 getDefaultHandler(String str);
    public abstract TreeNode getTree(String str);
    public abstract BlockCipher lookup(String str);

    static {
        instance = new HandlerRegistry();
    }

    /**
     * Builds an object through the class's no-argument constructor.
     */
    public static Object createInstance(Class cls) throws IllegalAccessException, InstantiationException {
        return cls.newInstance();
    }

    // Accepts either a registry instance or a name; an empty name or the default label selects the default registry.
    public static void setInstance(Object obj) {
        if (obj instanceof CipherRegistry) {
            instance = (CipherRegistry) obj;
            return;
        }
        // Any other argument type, including null, leaves the current instance unchanged.
        if (obj instanceof String) {
            String str = (String) obj;
            if (str == null || str.length() == 0 || str.equalsIgnoreCase(HandlerRegistry.label)) {
                instance = new HandlerRegistry();
                return;
            }
            try {
                // Any exception here is rethrown as a ChannelException with code 0xca, whose
                // message ends with the cause's message.
                instance = new ReflectiveInvoker(str);
            } catch (Exception e) {
                throw new ChannelException(e, 0xca, StringDecoder2.decode("", 1714, 39, 44) + ChannelException.messageOf(e));
            }
        }
    }
}
