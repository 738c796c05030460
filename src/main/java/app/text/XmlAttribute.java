/*
 * Models an XML attribute with a name, namespace, prefix and value, all empty strings by default.
 */
package app.text;

public class XmlAttribute extends BaseCipher
{

    public String name;
    public String namespace;
    public String prefix;
    public String value;


    public XmlAttribute()
    {
        name = "";
        namespace = "";
        prefix = "";
        value = "";
    }

    public XmlAttribute(String s, String s1, String s2, String s3)
    {
        name = s;
        namespace = s1;
        prefix = s2;
        value = s3;
    }

    @Override
    public Object clone()
        throws CloneNotSupportedException
    {
        Object obj = super.clone();
        return obj;
    }

    @Override
    public boolean equals(Object obj)
    {
        // A string with a colon after its first character is compared with prefix:name, and any
        // other string with the bare name. With prefix x and name id, both x:id and id match.
        if(obj instanceof String)
        {
            String s = (String)obj;
            if(s.indexOf(":") > 0)
                return s.equals(prefix + ":" + name);
            else
                return s.equals(name);
        }
        if(obj instanceof XmlAttribute)
        {
            XmlAttribute xmlattribute = (XmlAttribute)obj;
            // Only namespace and name are compared, so attributes that differ in prefix or value
            // are equal.
            return namespace.equals(xmlattribute.namespace) && name.equals(xmlattribute.name);
        } else
        {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    @Override
    public String toString()
    {
        StringBuffer stringbuffer = new StringBuffer();
        if(prefix.length() > 0)
            stringbuffer.append(prefix + ":");
        // A single quote is used only when the value has a double quote after its first character;
        // the value a"b prints as 'a"b', with no escaping.
        char c = value.indexOf("\"") <= 0 ? '"' : '\'';
        stringbuffer.append(name + "=" + c + value + c);
        return stringbuffer.toString();
    }
}
