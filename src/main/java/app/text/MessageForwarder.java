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

}
