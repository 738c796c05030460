/*
 * Builds the key and trust managers that JSSE consults during a handshake, using state inherited
 * from SslConnectionState. connect() sets keyManagers to one KeyManagerAdapter, and disconnect()
 * rebuilds trustManagers by wrapping each platform X509TrustManager. Each TrustManagerWrapper runs
 * the platform check and may overturn its verdict through a remembered certificate or
 * SuiteOps.verifyChain. It then reports the leaf fingerprint, subject, issuer, message and verdict
 * to owner, and throws on rejection. KeyManagerAdapter answers from buffer, and its alias choosers
 * read buffer under lock.
 */
package app.text;

import java.net.Socket;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Vector;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

// Supplies JSSE key and trust managers for a secure connection
public class TlsTrustContext extends SslConnectionState {

	public SSLContext sslContext;
	/**
	 * Filled by disconnect() with one wrapper per platform trust manager; null while it is being
	 * rebuilt or after that fails.
	 */
	public X509TrustManager[] trustManagers;
	/**
	 * Set by connect(): one KeyManagerAdapter when buffer is set, otherwise null.
	 */
	public KeyManager[] keyManagers;

	public TlsTrustContext (AsyncLogWriter parent, Object lock) {

		super(parent, lock);

		try {
			// Stores the platform default trust-manager algorithm in both host2 and defaultHost;
			// if the lookup fails, both keep their previous values.
			host2 = defaultHost = TrustManagerFactory.getDefaultAlgorithm();

		} catch (Exception exception) {

		}

		try {
			// The context built here is discarded, and any exception, such as an unsupported
			// protocol name in host, is swallowed.
			SSLContext.getInstance(host).init(null, null, null);

		}  catch (Exception exception) {

		}

	}

	// Install a key manager when a connection end is configured.
	@Override
	public void connect () {

		if (buffer != null) {
			keyManagers = new X509KeyManager[] {
				new KeyManagerAdapter()};

		} else {
			keyManagers = null;
		}

	}

	// Build wrapped trust managers from the configured trust manager factory.
	@Override
	public void disconnect () {

		try {
			// Cleared first so a failure below leaves no stale managers behind.
			trustManagers = null;

			TrustManagerFactory trustManagerFactory;

			// An empty request selects the algorithm's default provider; otherwise request names
			// the provider.
			if (request.length() == 0) {
				trustManagerFactory =
					TrustManagerFactory.getInstance(host2);

			} else {
				trustManagerFactory =
					TrustManagerFactory.getInstance(host2, request);
			}

			// A null KeyStore makes the factory fall back to the platform's default trust store.
			trustManagerFactory.init((KeyStore) null);

			TrustManager[] managers = trustManagerFactory.getTrustManagers();

			trustManagers = new X509TrustManager[ managers.length ];

			for (int i = 0; i < managers.length; i ++) {
				// Each factory manager is cast to X509TrustManager; any other type raises
				// ClassCastException, which is rethrown below as ChannelException.
				trustManagers[i] =
					new TrustManagerWrapper(
						(X509TrustManager) managers[i]);

			}

		} catch (Exception exception) {
			throw new ChannelException(exception,
				ChannelException.describe(exception));

		}

	}

	// Wraps a platform trust manager and reports each validation result.
	public class TrustManagerWrapper implements X509TrustManager {

		public X509TrustManager trustManager;

		public TrustManagerWrapper (X509TrustManager trustManager) {
			this.trustManager = trustManager;
		}

		// Verify the client's certificate chain.
		@Override
		public void checkClientTrusted (X509Certificate[] chain, String authType) throws CertificateException {
			checkTrust(chain, authType, false);
		}

		// Verify the server's certificate chain.
		@Override
		public void checkServerTrusted (X509Certificate[] chain, String authType) throws CertificateException {
			checkTrust(chain, authType, true);
		}

		// Delegate to the wrapped trust manager.
		@Override
		public X509Certificate[] getAcceptedIssuers () {
			return trustManager.getAcceptedIssuers();
		}

		// Record the result of certificate-chain validation.
		public final void checkTrust (X509Certificate[] chain, String authType, boolean server) throws CertificateException {

		  	CertificateException exception = null;

			String message = "";
			String hexCert = "";
			String subject = "";
			String issuer = "";

			// A one-element array is passed to owner.report, and the final check reads it after
			// that call, so a change made by the receiver decides the outcome.
			boolean[] trusted = new boolean[1];
			trusted[0] = true;

			try {
				// The platform check runs first; its CertificateException is kept rather than
				// thrown so the later steps can override it.
				if (server) {
					trustManager.checkServerTrusted (chain, authType);

				} else {
					trustManager.checkClientTrusted (chain, authType);
				}

				message = StringDecoder2.decodeText("",
					895, 36, 18);

			} catch (CertificateException exception2) {

				exception = exception2;

				message = StringDecoder2.decodeText("",
					931, 50, 97) + exception.getMessage() + "";
			}

			// With a null or empty chain, only the platform verdict counts, and hexCert, subject
			// and issuer stay empty.
			if (chain != null && chain.length > 0) {
				X509Certificate certificate = chain[0];
				hexCert = certificateFingerprint(certificate);
				subject = certificate.getSubjectDN().getName();
				issuer = certificate.getIssuerDN().toString();

				// Accept a server certificate equal to the remembered one
				if (server && exception != null &&
					certificate.equals (reader)) {

					message = StringDecoder2.decodeText("",
						981, 34, 43);

					exception = null;
				}

				// Run the configured chain verification
				if (buffer2.strength > 0 ||
					buffer2.macMode > 0) {

					int strength = buffer2.computeStrength();

					Vector certs = new Vector();

					// Fingerprints every certificate, including the leaf at index 0.
					for (int i = 0; i < chain.length; i ++) {
						certs.add (certificateFingerprint (chain[i]));
					}

					String[] reason = new String[1];
					String[] cipher = new String[1];

					if (SuiteOps.verifyChain (new ConnectionEnd(7, hexCert,
						"", ""), certs, "", "", "", 0, "", "",
						reason, cipher, strength, true, "") == 0) {

						message = StringDecoder2.decodeText("",
							1015, 18, 63);

						exception = null;

					} else {
						message = StringDecoder2.decodeText("",
							1033, 22, 127);

						exception = new CertificateException (message);
					}

				}

				// Second verification attempt for a rejected server chain
				if (server && exception != null && !ByteCodec.isEmpty(errorText)) {

					Vector certs = new Vector();

					// Starts at index 1 so only the certificates above the leaf are passed, with
					// errorText as an argument and strength 0.
					for (int i = 1; i < chain.length; i ++) {
						certs.add (certificateFingerprint (chain[i]));
					}

					String[] reason = new String[1];
					String[] cipher = new String[1];

					if (SuiteOps.verifyChain (new ConnectionEnd(7, hexCert,
						"", ""), certs, errorText,
						"", "", 0, "", "", reason, cipher,
						0, true, "") == 0) {

						message = StringDecoder2.decodeText("",
							1055, 62, 29);

						exception = null;

					} else {
						message = StringDecoder2.decodeText("",
							1117, 75, 57);
					}

				}

				AsyncLogWriter parent = TlsTrustContext.this.parent;

				// Append the rest of the chain when the connection asks for it

				if (parent instanceof SslConnection) {
					SslConnection connection =
						(SslConnection) parent;

					// The flag that applies depends on negotiation: deferred once the connection
					// has negotiated, pending before that.
					if (connection.isNegotiated() ?
					connection.deferred : connection.pending) {

						for (int i = 1; i < chain.length; i ++) {
							// hexCert becomes the leaf fingerprint followed by each later
							// certificate's fingerprint on its own CRLF-separated line, so a chain
							// of three gives three lines.
							hexCert = hexCert +
								"\r\n" + certificateFingerprint(chain[i]);
						}

					}

				}

			}

			trusted[0] = exception == null;

			TlsTrustContext.this.authType = authType;

			if (server) {
				// For server checks, the encoded fingerprint text is also kept in pendingSocket as
				// a ConnectionEnd before reporting.
				byte[] encoded = ByteCodec.encode(hexCert);

				pendingSocket = new
					ConnectionEnd(encoded);

				owner.report(encoded,
					subject, issuer, message, trusted);

			} else {
				owner.report(ByteCodec.encode(hexCert),
					subject, issuer, message, trusted);
			}

			// Reject the chain if it is not trusted

			if (trusted[0] != true) {
				// Rethrows the kept exception, or a new one when only the report callback cleared
				// the flag.
				throw exception != null ? exception :
					new CertificateException(
					StringDecoder2.decodeText("",
						1192, 30, 69));
			}

		}

	}

	// Supplies the configured connection end's key and certificate chain to JSSE.

	public class KeyManagerAdapter implements X509KeyManager {

		// Report the configured client-auth key alias.
		@Override
		public String chooseClientAlias (String[] keyTypes, Principal[] issuers, Socket socket) {

			// buffer is read under the lock passed to the constructor.
			synchronized (lock) {

				if (buffer == null) {
					return null;
				}

				String clientAlias =
					buffer.getLabel();

				// Each requested key type is tested as a suffix of the label in order; the first
				// match returns handler.getPassphrase for the stored alias, or an empty string
				// when there is no handler.
				for (int i = 0; i < keyTypes.length; i ++) {

					if (clientAlias.endsWith (keyTypes[i])) {

						KeyStoreProvider handler =
							buffer.handler;

						return
							(handler == null) ? "" :
							handler.getPassphrase (
							buffer.buffer.alias);
					}

				}

			}

			// Reached when no key type matches.
			return null;
		}

		// Report the configured certificate chain.
		@Override
		public X509Certificate[] getCertificateChain (String clientAlias) {

			try {

				Certificate[] clientCertificates = null;

				// Without buffer or handler, the result is an empty array rather than null.
				if (buffer != null && buffer.handler != null) {
					clientCertificates =
						buffer.handler.
						getCertificateChain(
						buffer.buffer.alias);
				}

				int arrayLen;

				if (clientCertificates != null) {
					arrayLen = clientCertificates.length;

				} else {
					arrayLen = 0;
				}

				X509Certificate[] stringArray =
					new X509Certificate[ arrayLen ];

				for (int i = 0; i < arrayLen; i ++) {
					// A non-X509 entry raises ClassCastException, which is recorded through
					// recordError and answered with null.
					stringArray[i] =
						(X509Certificate) clientCertificates[i];
				}

				return stringArray;

			} catch (Exception anything) {
				String description = ChannelException.describe(anything);
				int code = ChannelException.errorCode(anything);
				recordError(new ChannelException(anything, code, description));
			}

			return null;
		}

		// Report the private key of the configured connection end.
		@Override
		public PrivateKey getPrivateKey (String clientAlias) {

			try {
				if (buffer != null) {
					// The requested alias is ignored; the key always comes from buffer.
					return buffer.getPrivateKey();
				}

			} catch (Exception anything) {
				recordError(new ChannelException(anything, ChannelException.describe(anything)));
			}

			return null;
		}

		// Report all client-auth certificate choices.
		@Override
		public String[] getClientAliases (String keyTypes, Principal[] issuers) {
			return null;
		}

		// Report the configured server-auth key alias.
		@Override
		public String chooseServerAlias (String keyTypes, Principal[] issuers, Socket socket) {

			synchronized (lock) {

				if (buffer == null) {
					return null;
				}

				String serverAlias =
					buffer.getIssuer();

				// Unlike the client side, a single key type is compared against the suffix of
				// buffer.getIssuer().
				if (serverAlias.endsWith (keyTypes)) {

					KeyStoreProvider handler =
						buffer.handler;

					return
						(handler == null) ? "" :
						handler.getPassphrase (
						buffer.buffer.alias);
				}

			}

			return null;
		}

		// Report all server-auth certificate choices.
		@Override
		public String[] getServerAliases (String keyTypes, Principal[] issuers) {
			return null;
		}

	}

}
