/*
 * Plain holder pairing a host, port and timeout with a channel and parameters.
 */
package app.text;

public class HostEntry {

	public String host;
	public int port;
	public int timeout;
	public SequenceBox channel;
	public CipherParams5 params;
}
