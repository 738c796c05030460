/*
 * Holds a value string with a prefix, compares equal to plain strings, and renders itself as text
 * built from fixed decoded pieces around the prefix and value.
 */
package app.text;

public class NamedString extends BaseRecord2 {

    public String value;
    public String prefix;


    public NamedString() {
        // Empty defaults keep prefix non-null, which toString needs for its equals call.
        this("", "");
    }


    public NamedString(String s, String uri) {
        this.value = s;
        this.prefix = uri;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    // A plain string compares equal to the value, or to the prefixed value when it carries a prefix.
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof String) {
            String str = (String)obj;
            if (str.indexOf("") > 0)
                return (this.prefix + "" + str).equals(this.prefix + "" + this.value);
            else
                return str.equals(this.value);
        }

        // Objects other than String fall back to the inherited equality.
        return super.equals(obj);
    }


    @Override
    public int hashCode() {
        return super.hashCode();
    }


    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(StringDecoder.decode("", 0, 5, 72));
        // The prefix is appended only when it differs from this decoded constant.
        if (!this.prefix.equals(StringDecoder.decode("", 5, 5, 14)))
            buf.append("" + this.prefix);
        buf.append("" + this.value + "");
        return buf.toString();
    }

}
