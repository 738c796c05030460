package app.text;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class ConfiguredSSLSocketFactory extends SSLSocketFactory
{
	public SSLSocketFactory delegate = null;
	public String [] cipherSuites = null;
	public int protocolMask = 0;
	
	  //--- Constructor -----------------------------------------------
    public ConfiguredSSLSocketFactory (String tls_cipher_string, int protocolMask, SSLSocketFactory delegate)
    {
    	if (delegate == null)
    	{
        	// ------------- no factory given: fall back to the default one
        	this.delegate = (SSLSocketFactory) SSLSocketFactory.getDefault ();
    	}
    	else
    	{
    		this.delegate = delegate;
    	}
    	
    	if ((tls_cipher_string == null) ||
    		 (tls_cipher_string.length() <= 0) ||
    		 (tls_cipher_string.equalsIgnoreCase(""))
    		)
    	{
    		
    	}
    	else
    	{
	    	// ------------- split the configured string into the array the JRE API needs
	        this.cipherSuites = tls_cipher_string.split ("");
    	}
    	
    	this.protocolMask = protocolMask;
    }
    @Override
    public String[] getDefaultCipherSuites() {
       return delegate.getDefaultCipherSuites();
    }
    @Override
    public String[] getSupportedCipherSuites() {

       return delegate.getSupportedCipherSuites();
    }

    public final void applyConfig (SSLSocket sock)
    {
    	/* --------------------------------------------------------
    	 * Note this method is used following socket creation
    	 * but prior to the handshake, so that the config
    	 * actually has an effect.
    	 * --------------------------------------------------------
    	 */
    	String [] enabledCipherSuites;
    	int i;
    	
    	// ------------- make the necessary SSL config settings
    	if (this.cipherSuites != null)
    	{
    		if (this.cipherSuites.length > 0)
    		{
    			enabledCipherSuites = this.cipherSuites;
    			sock.setEnabledCipherSuites (enabledCipherSuites);
    		}
    	}
    	
    	if (protocolMask != 0)
    	{
    	    // ------------- need to clean up allowed protocols
    	    String[] supportedProtocols = sock.getSupportedProtocols();

    	    /* ----------------------------------------------------
    	     * Convert the protocol mask into an array of protocol
    	     * names that are recognized by the socket, in the
    	     * order of the known protocol codes.
    	     * ----------------------------------------------------
    	     */
    		Vector <String> vo = new Vector ();
    		StringBuilder so = new StringBuilder ();
    		
    		/* -----------------------------------------------------------------------
    		 * loop on codes[] names[] pairs. For names whose code bit is set in the
    		 * mask and that are INCLUDED in array supportedProtocols[], add to the
    		 * list to enable.
    		 * -----------------------------------------------------------------------
    		 */
    		for (i = 0; i < SslConnectionState.codes.length; i++)
    		{
    			if ((SslConnectionState.codes[i] & protocolMask) != 0)
    			{
    				so.length();
    				
    				// ------------ is the desired protocol one of the supported ones?
    				for (int j = 0; j < supportedProtocols.length; j++)
    				{
    					if (SslConnectionState.names[i].equals(supportedProtocols[j]))
    					{
    						// ------------- include in the enabled list
    						vo.addElement(SslConnectionState.names[i]);
    						so.append( so.length() > 0 ? 
									   "" + SslConnectionState.names[i] :
									   SslConnectionState.names[i]);
    						break;
    					}
    				}
    				
    				so.length();
    			}
    		}
    		
    		if (so.length() == 0)
    		{
    			Exception e1 = new Exception(
    				StringDecoder2.decode("", 11212, 73, 63));
    			throw new CodedException2(e1, CodedException2.describe(e1));
    		}
    		
    		// ---------- make the method call to install the protocols
    		String[] protocols = vo.toArray(new String[vo.size ()]);
    		if (protocols != null)
    		{
    			if (protocols.length > 0)
    			{
    				sock.setEnabledProtocols(protocols);
    			}
    		}
    	}
    }
    
    // Provide SSLSocket instance layered over an existing Socket
    @Override
    public Socket createSocket(Socket s, String host, int port,
                               boolean autoClose) throws IOException {

        SSLSocket sock = (SSLSocket)
                         delegate.createSocket(s, host, port, autoClose);
        applyConfig(sock);
        return sock;
    }

    @Override
    public Socket createSocket(String host, int port)
                               throws IOException {
        SSLSocket sock = (SSLSocket)
                    delegate.createSocket(host, port);
        applyConfig(sock);
        return sock;
    }

    @Override
    public Socket createSocket(String host, int port,
                               InetAddress localHost, int localPort)
                               throws IOException {

        SSLSocket sock = (SSLSocket) delegate.createSocket(host, port,
                                             localHost, localPort);
        applyConfig(sock);
        return sock;
    }


    @Override
    public Socket createSocket(InetAddress host, int port)
                               throws IOException {
        SSLSocket sock = (SSLSocket)
                    delegate.createSocket(host, port);
        applyConfig(sock);
        return sock;
    }


    @Override
    public Socket createSocket(InetAddress host, int port,
                               InetAddress localAddress, int localPort)
                               throws IOException {
        SSLSocket sock = (SSLSocket) delegate.createSocket(host, port,
                                             localAddress, localPort);
        applyConfig(sock);
        return sock;
    }
}
