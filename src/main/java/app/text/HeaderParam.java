/*
 * Parses one header parameter by splitting the source at its first separator into a name and a
 * value. The value is unquoted and, if asked, unescaped, and a delimited section of the name is
 * moved into rawParam. Accessors read the value as text, long, int or boolean and throw
 * CodedException2 with code 202, naming the parameter and value, when it doesn't fit. getParamInt
 * parses rawParam instead.
 */
package app.text;

public class HeaderParam {
    public String name = "", value = "";
    public boolean bare = false;
    public int cachedInt = -1;
    public String rawParam;

    // Lazily parses rawParam and caches the result
    public int getParamInt() {
        // A negative cachedInt means not yet parsed. A failed parse is swallowed and leaves -1, so
        // the parse is retried on every call, as it also is when rawParam holds a negative number.
        if (cachedInt < 0) {
            try {
                cachedInt = Integer.parseInt(rawParam);
            } catch (Exception e) {}
        }
        return cachedInt;
    }

    public boolean hasName(String s) {
        return name.equalsIgnoreCase(s);
    }

    public HeaderParam(String src, boolean stripQuotes) {
        rawParam = "";
        // A null or empty source leaves name, value and rawParam empty and bare false.
        if (src == null || src.length() == 0)
            return;
        int i = src.indexOf("");
        // With no separator, the whole trimmed source becomes the name and the parameter is marked
        // bare.
        if (i == -1) {
            bare = true;
            name = src.trim();
        } else {
            name = src.substring(0, i).trim();
            // A separator in the last position leaves value empty.
            if (i < src.length() - 1)
                value = src.substring(i + 1).trim();
            if (!value.startsWith(""))
                ;
            else {
                int j = value.length();
                // Only a trailing quote is removed, while the first character is always dropped. A
                // quoted abc gives abc, an opening quote with no closing one also gives abc, and a
                // single character gives an empty value.
                if (j > 1 && value.charAt(j - 1) == '"')
                    j--;
                value = value.substring(1, j);
                if (stripQuotes) {
                    StringBuffer sb = new StringBuffer();
                    // A backslash escapes the next character: r, n and t become CR, LF and tab,
                    // and anything else is kept literally. A backslash in the last position is
                    // copied as it is.
                    for (i = 0; i < value.length(); i++)
                        if (value.charAt(i) != '\\' || i + 1 >= value.length())
                            sb.append(value.charAt(i));
                        else {
                            i++;
                            if (value.charAt(i) == 'r')
                                sb.append('\r');
                            else if (value.charAt(i) == 'n')
                                sb.append('\n');
                            else if (value.charAt(i) == 't')
                                sb.append('\t');
                            else
                                sb.append(value.charAt(i));
                        }
                    value = sb.toString();
                }
            }
        }

        i = name.indexOf("");
        if (i != -1) {
            // The section runs from i to the closing delimiter searched from i, or to the end of
            // the name if none is found. When the two indexes match, rawParam stays empty and
            // getParamInt keeps returning -1.
            int j = name.indexOf("", i);
            if (j < 0)
                j = name.length();
            if (j != i) {
                rawParam = name.substring(i + 1, j).trim();
            }
            // The name keeps the text before the section and after its closing delimiter. When the
            // section runs to the end, nothing follows it.
            name = name.substring(0, i) + ((j == name.length()) ? "" : name.substring(j + 1));
        }
    }

    public boolean isBare() {
        return bare;
    }

    public String getName() {
        return name;
    }

    public long asLong() {
        String s = value.toLowerCase().trim();
        try {
            // A two-character prefix marks hex, and substring(2) drops it before parsing in base
            // 16.
            if (s.startsWith(""))
                return Long.parseLong(s.substring(2), 16);
            else
                return Long.parseLong(s);
        } catch (Exception e) {}
        // Reached only when parsing failed, so any parse exception becomes a code-202
        // CodedException2.
        throw new CodedException2(null, 202, StringDecoder2.decodeString("", 90, 26, 8) + name
                + StringDecoder2.decodeString("", 116, 4, 45) + value + "");
    }

    public String getValue() {
        return value;
    }

    public boolean asBoolean() {
        String s = value.toLowerCase().trim();
        // Recognised true words give true and recognised false words give false. Any other text
        // throws rather than falling back to a default.
        if (s.equals("") || s.equals(StringDecoder2.decodeString("", 0, 3, 99))
                || s.equals(StringDecoder2.decodeString("", 3, 4, 74)))
            return true;
        if (s.equals("") || s.equals("") || s.equals(StringDecoder2.decodeString("", 7, 5, 109)))
            return false;
        throw new CodedException2(null, 202, StringDecoder2.decodeString("", 12, 29, 66) + name
                + StringDecoder2.decodeString("", 41, 4, 111) + value + "");
    }

    public int asInt() {
        String s = value.toLowerCase().trim();
        // Recognised word forms map to 1 and 0 before any numeric parsing is tried.
        if (s.equals("") || s.equals(StringDecoder2.decodeString("", 45, 3, 19))
                || s.equals(StringDecoder2.decodeString("", 48, 4, 38)))
            return 1;
        if (s.equals("") || s.equals("") || s.equals(StringDecoder2.decodeString("", 52, 5, 86)))
            return 0;
        try {
            // The parseHex result is cast to int, so a wider result keeps only its low 32 bits.
            if (s.startsWith(""))
                return (int) ByteUtil.parseHex(s.substring(2));
            else
                return Integer.parseInt(s);
        } catch (Exception e) {}
        throw new CodedException2(null, 202, StringDecoder2.decodeString("", 57, 29, 23) + name
                + StringDecoder2.decodeString("", 86, 4, 106) + value + "");
    }

    public String getRawValue() {
        return value;
    }
}
