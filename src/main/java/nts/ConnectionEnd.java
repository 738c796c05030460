package nts;

import java.util.Hashtable;
import java.util.Vector;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;

public class ConnectionEnd extends BaseCipher {

    public byte[] content = Newlines.EMPTY_BYTES;
    public byte[] content2 = ByteCodec.toBytes("");
    /** key store password */
    public String displayName = "";
    public String name = "";
    public String label2 = "";
    public int index = -1;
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
    public boolean enabled = !BaseCodec.IS_STANDARD_PLATFORM;
    public boolean checked = false;
    public String text = "";
    public boolean enabled2 = true;

    static {
        // Decoded slices whose results are not kept
        StringDecoder2.decodeSlice("", 0, 18, 67);
        StringDecoder2.decodeSlice("", 18, 18, 2);
        StringDecoder2.decodeSlice("", 36, 14, 92);
        StringDecoder2.decodeSlice("", 50, 15, 31);
        StringDecoder2.decodeSlice("", 65, 13, 116);
        StringDecoder2.decodeSlice("", 78, 19, 102);
        StringDecoder2.decodeSlice("", 97, 11, 106);
        StringDecoder2.decodeSlice("", 108, 15, 58);
    }

    public static final String SHORT_TAG = StringDecoder2.decodeSlice("", 123, 3, 21);
    public static final String SECOND_SHORT_TAG = StringDecoder2.decodeSlice("", 126, 3, 44);
    public static final String THIRD_SHORT_TAG = StringDecoder2.decodeSlice("", 129, 3, 125);
    public static final String LONG_TAG = StringDecoder2.decodeSlice("", 132, 5, 79);

    public ConnectionEnd() {
        initialized = true;
        buffer = new ClientInfo();
    }

    public Hashtable getHandlerTable() {
        KeyStoreProvider provider = handler;
        return provider == null ? new Hashtable<>() : ((MappedProvider) provider).table;
    }

  public byte[] rawData = ByteCodec.fromText("");

  // Child lookup: builds the list of child connection ends from the analyzer's node data and an
  // optional search text.
  public ConnectionEnd[] findChildren(final String searchKey) {
    if (analyzer == null) {
      return getChildren();
    }

    try {
      final Vector kids = new Vector<>();
      final Vector nodes = analyzer.collectNodes();

      // Collect keys from the analyzer's nodes
      String possKeys = "";
      
      for (int i = 0; i < nodes.size(); i++) {
        possKeys = possKeys + ByteCodec.toText(ByteCodec.combine(((ByteStore) nodes.get(i)).index2.entry.getName(),
            StringDecoder2.decodeString("",
            719, 11, 22)));
      }

      // Add keys from the given search text
      if (!ByteCodec.isBlank(searchKey)) {
        final PatternMatcher searchAnalyzer = new PatternMatcher();
        searchAnalyzer.setText(searchKey);
        final Vector nds = searchAnalyzer.collectNodes();

        for (int i = 0; i < nds.size(); i++) {
          possKeys = possKeys + ByteCodec.toText(ByteCodec.combine(((ByteStore) nds.get(i)).index2.entry.getName(),
              StringDecoder2.decodeString("",
              730, 11, 63)));
        }
      }

      // Resolve the children matching the collected keys
      SuiteOps.collectChildren(this, possKeys, kids);

      return ((ConnectionEnd[]) kids.toArray(new ConnectionEnd[0]));
    } catch (final Exception ex) {
      throw new ChannelException(null, 274,
          StringDecoder2.decodeString("",
          741, 38, 1) + ChannelException.messageOf(ex));
    }
  }

	public static String KEY_STORE_TYPE;
	public static String PROVIDER_NAME;
	public static String DEFAULT_ALIAS;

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
