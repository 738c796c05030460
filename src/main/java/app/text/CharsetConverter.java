/*
 * Picks the character sets for turning bytes into text and back: encoding drives decode, language
 * drives encode, and each falls back to the platform default charset when null or empty. setMode
 * installs one of two presets and rebuilds names, while parseEncodingSpec sets both from one
 * string.
 */
package app.text;

import java.util.Locale;
import java.util.Vector;

public class CharsetConverter extends ByteCodec
{
    public int mode;
    public Vector names;
    public String encoding;
    public String language;
    public static Vector ENCODINGS;

    public String decode(byte[] data)
    {
        return this.encoding != null && this.encoding.length() > 0 ? ByteCodec.decodeBytes(data, 0, data.length, this.encoding) : new String(data);
    }

    public byte[] encode(String value)
    {
        return this.language != null && this.language.length() > 0 ? ByteCodec.encodeString(value, this.language) : value.getBytes();
    }

    public CharsetConverter(boolean detectLocale)
    {
        this.names = new Vector();

        // Without detection the fields keep their defaults: mode 0, null encoding and language,
        // and an empty names list.
        if (detectLocale)
        {
            Locale locale = Locale.getDefault();
            // Locale.equals compares every field, so only exactly ja_JP or ja selects mode 1.
            boolean isJapanese = locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE);
            this.setMode(isJapanese ? 1 : 0);
        }
    }

    public String getEncoding()
    {
        return this.encoding == null ? "" : this.encoding;
    }

    public void setMode(int newMode)
    {
        // Out-of-range values fall back to 0, so setMode(5) behaves like setMode(0).
        this.mode = newMode >= 0 && newMode < 2 ? newMode : 0;
        this.names = new Vector();

        switch (this.mode)
        {
            case 0:
                this.encoding = null;
                this.language = null;
                this.names.addElement("");
                this.names.addElement(ByteCodec.DEFAULT_NAME);
                break;
            case 1:
                this.language = ByteCodec.JAPANESE_CODE;
                // Encoding is left empty, so decode still uses the platform default while encode
                // uses JAPANESE_CODE.
                this.encoding = "";
                this.names.addElement("");
                this.names.addElement(ByteCodec.DEFAULT_NAME);
                this.names.addElement(this.language);
                break;
        }

    }

    public void parseEncodingSpec(String spec)
    {
        if (spec == null)
        {
            spec = "";
        }

        // Example: 'a/b/c' gives encoding 'a' and language 'b/c'; without a slash both take the
        // whole string, and null leaves both empty.
        int idx = spec.indexOf("/");
        this.encoding = idx == -1 ? spec : spec.substring(0, idx);
        spec = idx == -1 ? spec : spec.substring(idx + 1);
        this.language = spec;
    }

    static
    {
        ENCODINGS = new Vector();
        ENCODINGS.addElement("");
        ENCODINGS.addElement(ByteCodec.DEFAULT_NAME);
    }
}
