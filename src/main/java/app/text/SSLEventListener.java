package app.text;

/**
 * Interface used for receiving events regarding secure connections
 */

public interface SSLEventListener {
	/**
	 * Issued when a certificate needs to be accepted
	 * 
	 * @param certificate
	 *            The certificate data
	 * @param algorithm
	 *            The algorithm to be used
	 * @param principal
	 *            The remote party
	 * @param additionalInfo
	 *            Additional information
	 * @param accept
	 *            Acceptance flag for the certificate
	 */
	public void fireSSLServerAuthentication(byte[] certificate, String algorithm, String principal, String additionalInfo, boolean[] accept);

	/**
	 * Issued on SSL-related event
	 * 
         * @param _message The message of the status.
	 */
	public void fireSSLStatus(String _message);
}
