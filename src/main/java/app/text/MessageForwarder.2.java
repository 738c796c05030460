package app.text;

public class MessageForwarder {
    // states 2 and 6 reject processing
    public int count = 0;
    
    public void process(CountRecord record)
    {
        if (this.count == 2 || this.count == 6) { 
            throw new ChannelException(null, 1,
                StringDecoder.decode("", 4322, 57, 35) + this.countName(this.count) + "");
        }
        process((DecoderBase) record);
    }
}
