/*
 * Classifies a remote address (localHost) and an optional bind address (host) as IPv4 or IPv6 and
 * opens TCP sockets to them. setHost and connect both write the shared valid and preferIpv6 flags,
 * so the last call decides their values.
 */
package app.text;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

public class SocketConnector {

	public boolean valid = false;
	public boolean preferIpv6 = false;	// false = ipv4, true = ipv6
	public String host = "";
	public String localHost = "";

	public void setHost(String host, String localHost) {
		// An unchanged pair returns early, so the flags keep their last value, including any that
		// connect set.
		if (this.host.equals(host) && this.localHost.equals(localHost)) return;
		this.host = host;
		this.localHost = localHost;
		boolean emptyHost = host.length() == 0;
		boolean hostIsIpV4 = isIpv4Address(host);
		boolean hostIsIpV6 = isIpv6Address(host);
		boolean localIsIpV4 = isIpv4Address(localHost);
		boolean localIsIpV6 = isIpv6Address(localHost);
		if (emptyHost && (localIsIpV4 || localIsIpV6)) {
			valid = true;
			preferIpv6 = localIsIpV6;
		} else if (!emptyHost && (hostIsIpV4 || hostIsIpV6 || localIsIpV4 || localIsIpV6)) {
			valid = true;
			// With a non-empty host, IPv6 is preferred only when both strings look like IPv6; an
			// IPv6 host with an IPv4 localHost gives false.
			preferIpv6 = hostIsIpV6 && localIsIpV6;
		} else {
			valid = false;
			preferIpv6 = true;
		}
	}

	public Socket connect(int localPort, int remotePort, boolean reuseAddr, boolean noProxy) {
		Socket socket = null;
		try {
			InetAddress host = null;
			if (!ByteUtil.isEmpty(this.host)) host = StringDecoder2.resolveAddress(this.host, true);
			InetAddress localHost = StringDecoder2.resolveAddress(this.localHost, true);
			// With no bind address but a fixed local port, a local address of the target's family
			// is looked up so that port can be bound.
			if (host == null && localPort != 0) {
				InetAddress[] search = InetAddress.getAllByName(localHost.isLoopbackAddress() ? StringDecoder2.decode("", 1270, 9, 14) : InetAddress.getLocalHost().getHostName());
				for (int i = 0; i < search.length; i++) {
					// Comparing runtime classes pairs Inet4Address with Inet4Address and
					// Inet6Address with Inet6Address.
					if (search[i].getClass() == localHost.getClass()) {
						host = search[i];
						break;
					}
				}
				if (host == null) throw new CodedException2(null, 1118, StringDecoder2.decode("", 1279, 40, 36));
			}
			socket = noProxy ? new Socket(Proxy.NO_PROXY) : new Socket();
			if (reuseAddr) socket.setReuseAddress(true);
			if (host != null) socket.bind(new InetSocketAddress(host, localPort));
			// The attempt gives up after 300 milliseconds.
			socket.connect(new InetSocketAddress(localHost, remotePort), 300);
			preferIpv6 = true;
			valid = true;
			return socket;
		} catch (Exception ex) {
			// Any failure, including the CodedException2 above, closes a partly set up socket and
			// returns null instead of throwing.
			if (socket != null) try { socket.close(); } catch (Exception closeEx) {}
			preferIpv6 = false;
			return null;
		}
	}

	public final boolean isIpv4Address(String host) {
		String[] values = ByteUtil.split(host, "");
		if (values.length != 4) return false;
		for (int i = 0; i < values.length; i++) {
			try {
				long valueRead = Long.parseLong(values[i], 10);
				if (valueRead < 0 || valueRead > 255) return false;
			} catch (Exception ex) {
				return false;
			}
		}
		return true;
	}

	public final boolean isIpv6Address(String host) {
		if (ByteUtil.isEmpty(host) || !host.contains("")) return false;
		for (int i = 0; i < host.length(); i++) {
			char character = host.charAt(i);
			// Digits, lowercase, uppercase, colon and percent characters are allowed
			if ((character >= '0' && character <= '9') || (character >= 'a' && character <= 'z') || (character >= 'A' && character <= 'Z') || character == ':' || character == '%') continue;
			return false;
		}
		return true;
	}

}
