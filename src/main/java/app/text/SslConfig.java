/*
 * Holds the socket factory, hostname checker and a trust-all flag for connections. These start as
 * null, null and false.
 */
package app.text;

import javax.net.ssl.SSLSocketFactory;

public class SslConfig {
	
	public SSLSocketFactory socketFactory;
	public ConnectionEnd hostnameVerifier;
	public boolean trustAll;
	
	public SslConfig()
	{
		socketFactory = null;
		hostnameVerifier = null;
		trustAll = false;
	}
}
