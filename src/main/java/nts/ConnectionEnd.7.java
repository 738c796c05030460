package nts;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class ConnectionEnd extends BaseCipher {

	public static String KEY_STORE_TYPE;
	public static String PROVIDER_NAME;
	public static String DEFAULT_ALIAS;
	public byte[] content = Newlines.EMPTY_BYTES;
	/** key store password */
	public String displayName = "";
	public String name = "";
	public String label2 = "";
	public int count = 0;

	/** current certificate entry */
	public ClientInfo buffer = null;

	public Vector entries = null;

	/** key store provider */
	public KeyStoreProvider handler = null;
	public PatternMatcher analyzer = null;

	/** initialized flag */
	public boolean initialized = false;

	public int entryType = 0;

	/**
	 * returns certificate content
	 *
	 * @return byte[]
	 */
	public byte[] getCertBytes() {
		if (this.buffer == null) {
			return Newlines.EMPTY_BYTES;
		}
		return this.buffer.payload;
	}

	/**
	 * returns validation status: -1 before the validity period, 1 after it, 0 within it
	 *
	 * @param targetDate :: date to be validated, today's date when not given
	 * @return int
	 */
	public int compareValidity(String targetDate) {
		// today's date
		String todayDate = DateConverter.FORMAT_FULL;
		Date current = new Date();
		Calendar flag = Calendar.getInstance();
		flag.setTime(current);
		todayDate = DateConverter.formatDate(flag.getTime(), todayDate);
		Date target = DateConverter.parseDate(todayDate, DateConverter.FORMATS);
		// target date
		if (!ByteCodec.isValid(targetDate)) {
			target = DateConverter.parseDate(targetDate, DateConverter.FORMATS);
		}
		// certificate validity period
		String y = this.buffer == null ? "" : this.buffer.appId;
		Date from = DateConverter.parseDate(y, DateConverter.FORMATS);
		y = this.buffer != null ? this.buffer.userId : "";
		Date to = DateConverter.parseDate(y, DateConverter.FORMATS);
		if (target.compareTo(from) < 0) {
			return -1;
		} else if (target.compareTo(to) > 0) {
			return 1;
		}
		return 0;
	}

	/**
	 * stores the given value as an extension entry, or removes that entry when the value is not positive
	 *
	 * @param keyLength :: value to be stored
	 * @exception ChannelException
	 */
	public void applyLevel(int keyLength) {
		boolean flag = this.initialized;
		if (!flag) {
			throw new ChannelException(null, 202, StringDecoder2.decode("", 1167, 58, 114));
		}
		int i = 0;
		if (keyLength > 0) {
			byte[] v = ByteCodec.toBytes(keyLength, 2);
			String oid = FrameNames.text76;
			// construct parameters
			BerElement element = new BerElement();
			if (v.length == 0 || v[0] > 7) {
				throw new ChannelException(null, 445, StringDecoder2.decode("", 373, 15, 100));
			}
			element.writeTaggedBytes(v, 3);
			putValue(oid, element.toEncoded().value);
			return;
		} else {
			// looks for the extension entry
			if (this.entries == null) {
				loadEntries();
			}
			if (this.entries != null) {
				for (i = 0; i < this.entries.size(); i++) {
					KeyParams param = (KeyParams) this.entries.elementAt(i);
					String oid = FrameNames.text76;
					// remove it if it is on the list
					if (oid.equals(param.algorithm)) {
						this.entries.removeElementAt(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * sets certificate to this store
	 *
	 * @param cert :: x509 certificate
	 */
	public void setCertificate(X509Certificate cert) {
		if (this.handler == null) {
			this.handler = new CertKeyStore();
		}
		this.handler.loadCertificate(cert);
		String alias = cert.getSubjectDN().getName();
		this.buffer = this.handler.getEntry(alias, Newlines.EMPTY_BYTES);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * returns the entry's name for the current entry type
	 *
	 * @return java.lang.String
	 */
	public String getName2() {
		if (this.buffer == null) {
			return "";
		}
		return this.entryType == 1 ? this.buffer.region : this.buffer.token;
	}

	/**
	 * returns private key
	 *
	 * @return PrivateKey
	 */
	public PrivateKey getPrivateKey() {
		if (this.handler == null) {
			return null;
		}
		if (this.handler instanceof CertKeyStore) {
			// set password for the file based key store
			((CertKeyStore) this.handler).keyPassword = this.displayName;
		}
		return this.handler.getPrivateKey(this.buffer.secret);
	}

	/**
	 * gets the identifiers of the stored sequence, concatenated
	 *
	 * @return identifiers as one string
	 */
	public String getDecodedSerial() {
		String oid = FrameNames.text80;
		byte[] value = getResourceBytes(oid);
		int[] table = LookupTables.VALUES;
		if (value == null || value.length == 0) {
			return "";
		}
		String serialNumbers = "";
		SequenceOfNode seq = new SequenceOfNode();
		seq.decode(value);
		for (int i = 0; i < seq.children.size(); i++) {
			String prefix = serialNumbers.length() > 0 ? "" : "";
			ObjectIdentifier id = (ObjectIdentifier) seq.getChild(i);
			serialNumbers += prefix + id.oid;
		}
		return serialNumbers;
	}

	/**
	 * returns file password
	 *
	 * @return java.lang.String
	 */
	public String getKeyPassword() {
		if (this.handler == null) {
			return "";
		}
		return this.handler.encodeKey(this.label2, this.content);
	}

	/**
	 * returns the entry's display name for the current entry type
	 *
	 * @return java.lang.String
	 */
	public String getDisplayName() {
		if (this.buffer == null) {
			return this.label2;
		}
		return this.entryType == 1 ? this.buffer.carrier : this.buffer.country;
	}

	/**
	 * returns issuer
	 *
	 * @return java.lang.String
	 */
	public String getIssuer() {
		return this.buffer == null ? "" : this.buffer.nickname;
	}

	/**
	 * returns version
	 *
	 * @return int
	 */
	public int getVersion() {
		String oid = FrameNames.text76;
		byte[] value = getResourceBytes(oid);
		if (value == null || value.length == 0) {
			return 0;
		}
		FrameData data = new DeflateBlock();
		data.load(value);
		byte[] bytes = data.data;
		return ByteCodec.readValue(bytes, 0, bytes.length, false) & 0x0ff;
	}

}
