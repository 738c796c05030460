package app.text;

public class MessageForwarder
{
    public Connection connection = null;
    public boolean    active     = false;

    /**
     * Sends the packet's bytes over the connection, then writes a line
     * naming the packet's version.
     */
    public void forward(Packet packet)
	    {
	        connection.send(packet.toBytes());
	        connection.write(ThreeDsUtils.decodeText("",
	                2621, 26, 18) + labelFor(packet.version) + "" + packet.version + "", tag);
	    }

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
