package app.text;

public class ConfigSession extends BaseCipher
{
    public byte[] payload = ByteConstants.DEFAULT_BYTES;
    public byte[] content = StringDecoder.toBytes("");
    public String title = "";
    public String description = "";
    public int mode = 0;
    public int optionValue = 0;
    public boolean optionEnabled = !Platform.restricted;
    public boolean optionFlag = false;
    public String optionText = "";
    public boolean optionActive = true;

    // Applies settings given one per line; a line with an unknown name throws.
    public final void parse(String text, boolean shouldSave)
    {
        if(StringDecoder.isEmpty(text)) return;
        String[] lines = StringDecoder.split(text, "\n", true, false);
        for(int i=0; i<lines.length; i++)
        {
            String ln = lines[i];
            if(ln.endsWith("\r")) ln=ln.substring(0,ln.length()-1);
            HeaderParam hp = new HeaderParam(ln, false);
            if (hp.isKey(StringDecoder2.decode("",
                    137, 13, 40)))
                hp.asBoolean();
            else if (hp.isKey(StringDecoder2.decode("",
                    150, 22, 88))){
                optionEnabled = hp.asBoolean();
            }
            else if (hp.isKey(StringDecoder2.decode("",
                    172, 8, 73))){
                optionValue = hp.asInt();
            }
            else if (hp.isKey(StringDecoder2.decode("",
                    180, 15, 62))){
                optionActive = hp.asBoolean();
            }
            else if (hp.isKey(StringDecoder2.decode("",
                    195, 10, 48))){
                optionText = hp.value;
            }
            else
            {
                if (!hp.isKey(StringDecoder2.decode("",
                        205, 13, 48)))
                {
                    throw new CodedException2(null, 202,
                            StringDecoder2.decode("",
                            218, 30, 116) + hp._nameValue + "");
                }
                optionFlag = hp.asBoolean();
            }
        }

        if(shouldSave)
            save(mode, content, title, description, payload);
    }
}
