/*
 * Tracks the outcome of certificate-chain checks and a process-wide list of trusted issuer
 * certificates. verifyChain runs a CertificateChecker built with this object as both constructor
 * arguments, then reads status, trusted and lastIssuer, which the overriding checkCertificate and
 * encodeAttributes methods update. When no supplied certificate was matched, checkIssuers follows
 * issuer names through a trust list. getCertificates fills the shared static TRUSTED_CERTS once,
 * either from the platform's default TrustManager or from a store named by system properties, and
 * encodeAttributes adds each certificate to it during that load.
 */
package app.text;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertTrustStore implements LogListener2 {
	/**
	 * encodeAttributes picks a value tag from these constants: a key equal to ATTR_OID_O,
	 * ATTR_OID_OU or TYPE_SEQ_OF gets tag 19, a key equal to TYPE_BASIC, TYPE_KEY_USAGE,
	 * ATTR_KEY_SAN or TYPE_EXT_KEY gets 22, and any other key gets 12.
	 */
	public static final String ATTR_OID_CN = StringDecoder2.decodeText("",
			0, 7, 27);
	public static final String ATTR_OID_OU = StringDecoder2.decodeText("",
			7, 7, 44);
	public static final String ATTR_OID_O = StringDecoder2.decodeText("",
			14, 7, 31);
	public static final String ATTR_OID_C = StringDecoder2.decodeText("",
			21, 7, 69);
	public static final String ATTR_OID_L = StringDecoder2.decodeText("",
			28, 7, 112);
	public static final String ATTR_OID_ST = StringDecoder2.decodeText("",
			35, 7, 111);
	public static final String ATTR_OID_EMAIL = StringDecoder2.decodeText("",
			42, 8, 5);
	public static final String ATTR_OID_DC = StringDecoder2.decodeText("",
			50, 8, 76);
	public static final String ATTR_OID_UID = StringDecoder2.decodeText("",
			58, 8, 3);
	public static final String ATTR_OID_SERIAL = StringDecoder2.decodeText("",
			66, 8, 74);
	static {
		StringDecoder2.decodeText("",
				74, 25, 79);
	}
	public static final String ATTR_KEY_SAN = StringDecoder2.decodeText("",
			99, 25, 21);
	public static final String TYPE_BASIC = StringDecoder2.decodeText("",
			124, 20, 108);
	public static final String TYPE_KEY_USAGE = StringDecoder2.decodeText("",
			144, 28, 73);
	public static final String TYPE_EXT_KEY = StringDecoder2.decodeText("",
			172, 20, 14);
	public static final String TYPE_SEQ_OF = StringDecoder2.decodeText("",
			192, 20, 73);
	/**
	 * Built only in getCertificates, so encodeAttributes, which reads this table and encodedAttrs,
	 * needs getCertificates to have run first.
	 */
	public Hashtable nameAliases;
	/**
	 * A bit set: 0x20 is cleared when a certificate is accepted, and checkIssuers sets it to 32
	 * when no issuer path is found.
	 */
	public int status = 0;
	public Hashtable encodedAttrs = null;
	/**
	 * Bit 0x10 accepts self-issued certificates (issuer equal to subject); bit 1 clears status bit
	 * 1.
	 */
	public int flags = 0;
	/**
	 * Certificates supplied by the caller; checkCertificate tests them before checkIssuers falls
	 * back to TRUSTED_CERTS.
	 */
	public Vector certificates = null;
	public boolean trusted = false;	
	/**
	 * True only while getCertificates parses a store into a newly created TRUSTED_CERTS;
	 * encodeAttributes then adds each certificate it receives.
	 */
	public boolean loadingFromSystem = false;
	/**
	 * checkCertificate stores its issuer argument here and its subject argument in lastIssuer.
	 */
	public String lastSubject = "";
	public String lastIssuer = "";
	/**
	 * Guards the lazy load and copy of TRUSTED_CERTS in checkIssuers.
	 */
	public static Object LOCK = new Object();
	public static Vector TRUSTED_CERTS=null;	
	public int verifyChain(ConnectionEnd source, String host, int flags, String localizedMessage) {
		this.flags = flags;
		CertificateChecker cc = new CertificateChecker(this, this);
		lastSubject = "";
		lastIssuer = "";
		cc.session = source;
		cc.buffer = new StringBuffer();
		cc.handleState(3);
		cc.buffer.toString();
		// The certificates are copied because checkIssuers removes entries as it walks, which must
		// not change the field.
		if (status == 0 && !trusted) {
			this.checkIssuers(lastIssuer, certificates == null ? null : new Vector(certificates));
		}
		return status;
	}
	/**
	 * Loads once per instance: encodedAttrs is set before loading, so later calls, even after a
	 * failed load, only return its current values.
	 */
	public Vector getCertificates() {
		if (encodedAttrs == null) {
			nameAliases = new Hashtable();
			nameAliases.put("", TYPE_BASIC);
			nameAliases.put("", TYPE_KEY_USAGE);
			nameAliases.put("", ATTR_OID_CN);
			nameAliases.put("", ATTR_OID_O);
			nameAliases.put("", ATTR_OID_C);
			nameAliases.put("", ATTR_OID_L);
			nameAliases.put(StringDecoder2.decodeText("",
					297, 6, 62), ATTR_OID_ST);
			nameAliases.put("", ATTR_OID_EMAIL);
			nameAliases.put("", ATTR_OID_DC);
			nameAliases.put("", ATTR_OID_UID);
			nameAliases.put(StringDecoder2.decodeText("",
					303, 10, 15), ATTR_OID_SERIAL);
			nameAliases.put(StringDecoder2.decodeText("",
					313, 12, 66), ATTR_OID_OU);
			nameAliases.put(StringDecoder2.decodeText("",
					325, 16, 26), TYPE_EXT_KEY);
			nameAliases.put(StringDecoder2.decodeText("",
					341, 19, 37), TYPE_EXT_KEY);
			CertificateChecker cc = new CertificateChecker(this, this);
			encodedAttrs = new Hashtable();
			if (!SocketHandler.USE_TRUST_MANAGER) {
				if (TRUSTED_CERTS == null) {
					this.loadingFromSystem = true;
					TRUSTED_CERTS=new Vector();
				}
				try {					
					String str = System.getProperty(StringDecoder2.decodeText("",
							212, 24, 76));
					String pwd = System.getProperty(StringDecoder2.decodeText("",
							236, 32, 25));
					// The store location comes from the first property, or, when that is empty,
					// from another property with a default.
					byte[] b = ByteCodec
							.decode(ByteCodec.isEmpty(str) ? IntFormatter3.orDefault(System.getProperty(StringDecoder2.decodeText("",
									268, 9, 26)), StringDecoder2.decodeText("",
									277, 20, 25)) : str);
					cc.data = ByteCodec.bytesToString(b, 0, b.length);
					if (!ByteCodec.isEmpty(pwd)) {
						cc.password = pwd;
					}
					// Any exception at level 4 triggers one retry at level 2 with a fresh buffer.
					try {
						cc.setLevel(4);
						cc.buffer = new StringBuffer();
						cc.handleState(2);
						cc.buffer.toString();
					} catch (Exception e) {
						cc.setLevel(2);
						cc.buffer = new StringBuffer();
						cc.handleState(2);
						cc.buffer.toString();
					}					
				} catch (Exception e) {
					// Any failure yields an empty list; the finally block still clears
					// loadingFromSystem.
					return new Vector();
				} finally {
					loadingFromSystem = false;
				}
			} else {
				if(TRUSTED_CERTS==null) {
					TRUSTED_CERTS=new Vector();
				}
				try {
					// Initialising with a null KeyStore makes the factory use the platform's
					// default trust store; only the first TrustManager is read, and this branch
					// leaves encodedAttrs empty.
					TrustManagerFactory factory=TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
					factory.init((KeyStore) null);
					TrustManager[] trustManagers=factory.getTrustManagers();
					if(trustManagers.length>0) {
						X509TrustManager x509Manager=(X509TrustManager)trustManagers[0];
						X509Certificate[] certificates = x509Manager.getAcceptedIssuers();
						for(int i = 0; i < certificates.length; i++){
							TRUSTED_CERTS.add(certificates[i]);
						}
					}					
				}catch (Exception e) {
					return new Vector();
				}				
			}			
		}
		// The values are DER-encoded names, returned in hashtable order.
		Vector data = new Vector();
		Cursor iterator = StringDecoder2.keyCursor(encodedAttrs);
		while (iterator.hasNext()) {
			data.add(encodedAttrs.get(iterator.current));
		}
		return data;
	}
	@Override
	public void checkCertificate(byte[] encoded, String issuer,
			String subject, String sn, int status, int keyLen) {
		// Once a certificate has been accepted, later certificates no longer change status.
		if (trusted) {
			return;
		}
		this.status = status;
		lastIssuer = subject;
		lastSubject = issuer;
		// With flags 0x11 and issuer equal to subject, a status of 0x21 becomes 0.
		if ((flags & 0x10) == 16
				&& issuer.equals(subject)) {
			this.status &= ~0x20;
		}
		if ((flags & 1) == 1) {
			this.status &= ~1;
		}
		if (certificates != null && !trusted) {
			for (int i = 0; i < certificates.size(); i++) {
				X509Certificate item = (X509Certificate) certificates.get(i);
				try {	
					// Accepts an exact match on subject, issuer, serial number and encoding; the
					// second branch needs only an equal subject plus a SuiteOps.matches test.
					if (issuer.equals(item.getSubjectDN().getName())&& subject.equals(item.getIssuerDN().getName()) && sn.equals(item.getSerialNumber().toString()) && ByteCodec.bytesEqual(encoded,item.getEncoded())) {
						this.trusted = true;
						this.status &= ~0x20;
						return;
					} else if (item.getSubjectDN().getName().equals(subject)&& SuiteOps.matches(encoded,item.getEncoded())) {
						// A self-issued candidate that fails the SuiteOps.matches test on its own
						// encoding ends the check without accepting anything.
						if (item.getSubjectDN().getName().equals(item.getIssuerDN().getName())&& !SuiteOps.matches(item.getEncoded(), item.getEncoded())) {
							return;
						}
						this.trusted = true;
						this.status &= ~0x20;
						return;
					}
				} catch (Exception e) {
					
				}
			}
		}
	}
	// Splits the comma-separated subject into key=value pairs and stores them DER-encoded under the subject.
	@Override
	public void encodeAttributes(byte[] encoded, String subject, String issuer, String aliasName, boolean sanCode) {
		// Repeated subjects keep their first encoding.
		if (!encodedAttrs.containsKey(subject)) {
			Map map = encodedAttrs;
			boolean useTrustManager = SocketHandler.USE_TRUST_MANAGER;
			Vector arrangedVector = new Vector();
			ByteArrayOutputStream arrangementStream = new ByteArrayOutputStream();
			StringBuffer keyBuffer = new StringBuffer();
			StringBuffer valueBuffer = new StringBuffer();
			boolean keyPart = true;
			boolean quote = false;
			boolean append = false;
			// For CN=a, O="x,y" the pairs are CN=a and O=x,y: spaces are dropped only from keys,
			// and commas inside quotes don't split pairs.
			for (int i = 0; i < subject.length(); i++) {
				char ch = subject.charAt(i);
				if (keyPart) {
					if (ch == '=') {
						keyPart = false;
					} else if (ch != ' ') {
						keyBuffer.append(ch);
					}
				} else {
					if (quote) {
						if (ch == '"') {
							quote = false;
						} else {
							valueBuffer.append(ch);
						}
					} else {
						if (ch == '"') {
							quote = true;
						} else if (ch == ',') {
							keyPart = true;
							append = true;
						} else {
							valueBuffer.append(ch);
						}
					}
					// The last character also flushes the pending pair, since no comma follows it.
					if (i == subject.length() - 1) {
						append = true;
					}
					if (append) {
						String key = keyBuffer.toString();
						String value = valueBuffer.toString();
						// Each pair becomes SEQUENCE { tag 6 OID, value } inside a SET (49), and
						// all sets are wrapped in an outer SEQUENCE (48), which is the DER layout
						// of an X.501 name.
						BerElement lapSet = new BerElement();
						String alias = (String) nameAliases.get(key);
						if (alias != null) {
							key = alias;
						}
						lapSet
								.setContent(BerElement.parseIntegers(key),
										6);
						int valueType = !key.equals(ATTR_OID_O)
								&& !key.equals(ATTR_OID_OU) && !key.equals(TYPE_SEQ_OF) ? (!key
								.equals(TYPE_BASIC)
										&& !key.equals(TYPE_KEY_USAGE)
										&& !key.equals(ATTR_KEY_SAN) && !key
										.equals(TYPE_EXT_KEY) ? 12
										: 22)
										: 19;
						lapSet.writeTaggedBytes(ByteCodec.encode(value),
								valueType);
						// Makes the element written in the next block start with a SEQUENCE
						// header.
						lapSet.tagByte = 48;
						boolean anchorKey = SocketHandler.USE_TRUST_MANAGER;
						Vector localizedVector = new Vector();
						ByteArrayOutputStream localizedStream = new ByteArrayOutputStream();
						try {
							int isTD = lapSet.tagByte;
							if (isTD != 0) {
								BerElement.writeHeader(localizedStream, isTD, lapSet.output
										.size());
							}
							localizedStream.write(lapSet.output.toByteArray());
						} catch (IOException t) {
							throw new ChannelException(t, ChannelException
									.describe(t));
						}
						try {
							BerElement.writeHeader(arrangementStream, 49,
									localizedStream.size());
							arrangementStream.write(localizedStream
									.toByteArray());
						} catch (IOException t) {
							throw new ChannelException(t, ChannelException
									.describe(t));
						}
						valueBuffer.setLength(0);
						keyBuffer.setLength(0);
						append = false;
					}
				}
			}
			byte[] lapArray;
			ByteArrayOutputStream lapStream = new ByteArrayOutputStream();
			try {
				BerElement.writeHeader(lapStream, 48, arrangementStream
						.size());
				lapStream.write(arrangementStream.toByteArray());
				lapArray = lapStream.toByteArray();
			} catch (IOException t) {
				throw new ChannelException(t, ChannelException.describe(t));
			}
			map.put(subject, lapArray);
			if (loadingFromSystem) {
				try {
					// During a system load the raw certificate is parsed as X.509 and added to the
					// trust list; parse errors are ignored.
					TRUSTED_CERTS.add(CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded)));
				} catch (Exception e) {
				}
			}
		}
	}
	@Override
	public void fireLog(int type, String text, String param) {
	}
	/**
	 * Follows issuers recursively: a self-issued match leaves status unchanged, and a match issued
	 * by someone else is removed before recursing on its issuer, so each step shortens the list
	 * and the walk ends. For example, with B issued by A and A self-issued, a search for B removes
	 * B, then finds A and returns.
	 */
	public final void checkIssuers(String subject, Vector localizedVector) {
		// An empty issuer name means there is nothing to look up, so it throws with code 32.
		if (subject.length() == 0) {
			throw new ChannelException(null, 32,
				StringDecoder2.decodeText("",
			360, 30, 117));
		}
		if (localizedVector == null) {
			Object LOCK2 = LOCK;
			synchronized (LOCK2) {
				if(TRUSTED_CERTS==null) {				
					try {
						getCertificates();
					} catch (Exception t) {}
				}
				localizedVector = new Vector();
				localizedVector.addAll(TRUSTED_CERTS);
			}
		}
		for (int i = 0; i < localizedVector.size(); i++) {
			X509Certificate cert = (X509Certificate) localizedVector
					.get(i);
			String localizedMessage = cert.getSubjectDN().getName();
			if (localizedMessage.equalsIgnoreCase(subject)) {
				String oid = cert.getIssuerDN().getName();
				if (oid.equalsIgnoreCase(localizedMessage)) {
					return;
				} else {
					localizedVector.remove(i);
					this.checkIssuers(oid, localizedVector);
					return;
				}
			}
		}
		// No match: status 0 is allowed only under flag 0x10 with equal last subject and issuer,
		// otherwise it becomes 32.
		if ((flags & 0x10) == 16
				&& lastSubject.equals(lastIssuer)) {
			this.status = 0;
		} else {
			this.status = 32;
		}
	}	
}
