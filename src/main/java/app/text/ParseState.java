package app.text;

public class ParseState
{
public String value = "";
public String hint = "";
public String label = "";
public String token = "";
public String text = "";
public String extra = "";
public int count = 0;

// Clears all fields; text is set back to its decoded default.
public void reset()
{
value = "";
hint = "";
label = "";
token = "";
text = StringDecoder2.decode("",
5281, 3, 117);
extra = "";
count = 0;
}
}
