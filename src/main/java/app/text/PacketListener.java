/*
 * Defines callbacks for log lines, events, and outgoing and incoming packet bytes.
 */
package app.text;

public interface PacketListener extends SSLEventListener {

	abstract void fireLog(int level, String tag, String message);

	abstract void fireEvent(int eventType, String eventData);

	abstract void fireDataPacketOut(byte[] packetData);

	abstract void fireDataPacketIn(byte[] packetData);

}
