/*
 * Checks a BER-encoded signed structure and the signer entries it carries. verify walks the parsed
 * tree in a fixed order: a version number that must be 0, a type OID, then signer info, digest
 * algorithms, content info and an optional certificate list. It reads an expected digest and a
 * list of HostEntry records, and picks a signing certificate from the embedded list or falls back
 * to packageCertificate. It then runs Defaults.verifyChain and compares the entries against
 * expectedNames. Callers set manifestEntries, packageCertificate and expectedNames before calling
 * verify, and read lastExpectedDigest, signatureEntries and certificates afterwards.
 */
package app.text;

import java.util.Vector;

public class SignatureVerifier2 {

	/**
	 * Set by verify from the signer info. A length of exactly 40 chooses the hex comparison path
	 * when certificates are matched.
	 */
	public String lastExpectedDigest = "";
	/**
	 * Holds KeyParams. If it has an entry named ENTRY_NAME, certificates must hold one with equal
	 * keyBytes, or verify throws.
	 */
	public Vector manifestEntries = new Vector();
	/**
	 * Used as the signing certificate when no embedded certificate matches. When one does match,
	 * its names are compared against this one.
	 */
	public byte[] packageCertificate = CipherConfig.EMPTY_BYTES;
	public String algorithmName = TextPool.get(20, 4, 104);
	/**
	 * Holds one HostEntry per signer entry, in encoded order; rebuilt on each verify.
	 */
	public Vector signatureEntries = new Vector();
	public Vector certificates = new Vector();
	/**
	 * Must have the same size as signatureEntries, and each element must equal the params of the
	 * entry at the same index.
	 */
	public Vector expectedNames = new Vector();
	public Vector pendingEntries = new Vector();
	public String description = "";
	
	public SignatureVerifier2() {
	
	}
	
	/**
	 * Linear scan that returns the first element whose algorithm equals name, or null for an empty
	 * vector or no match. Elements must be KeyParams with a non-null algorithm, or the cast or
	 * equals call throws.
	 */
	public final KeyParams findEntry(Vector entries, String name) {
		int i = 0;
		int n = entries.size();
		for (i = 0; i < n; i++) {
			KeyParams e = (KeyParams)entries.get(i);
			if (e.algorithm.equals(name)) {
				return e;
			}
		}
		return null;
	}
	
	/**
	 * Several callers in verify ignore the returned text and only need the parse to run.
	 */
	public static String parseText(byte[] input) {
		UtcTime t = new UtcTime();
		t.parse(input);
		return t.getTrimmedText();
	}
	
	/**
	 * Throws ChannelException on any failed check and returns normally only when every step
	 * passes. The digest and both vectors are reset first, so nothing from a previous call is
	 * kept.
	 */
	public void verify(byte[] cmsData) {
		lastExpectedDigest = "";
		signatureEntries = new Vector();
		certificates = new Vector();
		BerElement element = new BerElement(cmsData);
		element.parseRecursively();
		BerElement version = element.childAt(0);
		int cmsVersion = version.readInteger();
		// Only version 0 is accepted. Versions 1, 2, 3, 5 and 6 get their own messages; any other
		// value, such as 4, gets a general message with the number appended.
		if (cmsVersion != 0) {
			String category = ThreeDsUtils.decode("",178,25,57) + cmsVersion;
			if (cmsVersion == 1) {
				category = ThreeDsUtils.decode("",203,28,10);
			} else if (cmsVersion == 2) {
				category = ThreeDsUtils.decode("",231,24,87);
			} else if (cmsVersion == 3) {
				category = ThreeDsUtils.decode("",255,15,90);
			} else if (cmsVersion == 5) {
				category = ThreeDsUtils.decode("",270,21,46);
			} else if (cmsVersion == 6) {
				category = ThreeDsUtils.decode("",291,20,74);
			}
			throw new ChannelException(null, 280, category);
		} else if (element.childCount() != 2) {
			throw new ChannelException(null, 280, ThreeDsUtils.decode("",311,29,49));
		}
		// The payload sits in the first child of the second top-level child. Its first child is
		// the type OID and its second child holds the content to parse.
		BerElement signedData = element.childAt(1).childAt(0);
		String oid = signedData.childAt(0).toOidString();
		byte[] signedContent = signedData.childAt(1).readContentReader().value;
		if (!oid.equals(ThreeDsUtils.decode("",340,20,111))) {
			throw new ChannelException(null, 280, ThreeDsUtils.decode("",360,22,61) + oid);
		}
		BerElement contentElement = new BerElement(signedContent);
		// Parsed only one level deep, because each child's raw value is re-parsed or passed on
		// separately below.
		contentElement.parseChildren();
		byte[] signerInfo = contentElement.childAt(0).value;
		byte[] digestAlgorithms = contentElement.childAt(1).value;
		byte[] contentInfo = contentElement.childAt(2).value;
		Vector certBytes = new Vector();
		// With only three children, certBytes stays empty and the certificate falls back to
		// packageCertificate.
		if (contentElement.childCount() == 4) {
			BerElement certificateList = new BerElement(contentElement.childAt(3).value);
			certificateList.parseRecursively();
			BerElement certSequence = certificateList.childAt(0);
			for (int i = 0; i < certSequence.childCount(); i++) {
				certBytes.add(certSequence.childAt(i).value);
			}
		}
		BerElement signerInfoElement = new BerElement(signerInfo);
		signerInfoElement.parseRecursively();
		// an optional [0] element shifts the following fields by one
		int pos = 0;
		if (signerInfoElement.findChildByTag(0xA0) != null) {
			pos = 1;
		}
		if (signerInfoElement.childAt(pos).tag == 0xA1) {
			SequenceBuilder buffer = new SequenceBuilder();
			byte[] digestData = signerInfoElement.childAt(pos).childAt(0).value;
			int offset = 0;
			// parseLength must mark the buffer complete, otherwise verify fails with code 447
			// rather than 280.
			offset += buffer.parseLength(digestData, offset);
			ByteUtil.consume(digestData, 0, offset);
			if (!buffer.complete) {
				throw new ChannelException(null, 447, ThreeDsUtils.decode("",0,13,77));
			}
			String id = Defaults.toText(buffer, false, false);
			lastExpectedDigest = id;

		} else if (signerInfoElement.childAt(pos).tag == 0xa2) {
			// digest is a bit string
			byte[] digestData = signerInfoElement.childAt(pos).childAt(0).readContent();
			// The bit-string bytes are regrouped at width 8 and encoded to form the expected
			// digest text.
			int[] v = ByteUtil.convertBits(8, digestData, 0, digestData.length, false);
			String id = ByteUtil.encode(v);
			lastExpectedDigest = id;

		} else {
			// Content is missing or unknown
			throw new ChannelException(null, 280, ThreeDsUtils.decode("",414,18,20));
		}
		
		// The field after the digest is parsed as text and discarded; the one after that holds the
		// signer entries.
		pos++;
		parseText(signerInfoElement.childAt(pos).value);
		// parse the signer entries
		pos++;
		int count = signerInfoElement.childAt(pos).childCount();
		for (int i = 0; i < count; i++) {
			byte[] entryData = signerInfoElement.childAt(pos).childAt(i).value;
			HostEntry entry = new HostEntry();
			BerElement entryElement = new BerElement(entryData);
			entryElement.parseRecursively();
			byte[] params = entryElement.childAt(0).value;
			// parse algorithm identifier
			BerElement paramSequence = new BerElement(params);
			paramSequence.parseRecursively();
			BerElement oidElement = paramSequence.childAt(0);

			ConstructedNode oidNode = new ConstructedNode();
			oidNode.feed(oidElement.value, 0);

			byte[] parameters = paramSequence.childAt(1).readContent();
			byte[] keyBytes = paramSequence.childAt(2).readContent();
			byte[] digestBytes = paramSequence.childAt(3).readContentReader().value;
			entry.params = new CipherParams5(oidNode, parameters, keyBytes, digestBytes);
			// The tag of the second child sets port: 0x80 gives 0, 0xA1 gives 1 with a host and
			// optional timeout, 0x82 gives 2, and any other tag throws.
			int hostTag = entryElement.childAt(1).tag;
			if (hostTag == 0x80) {
				entry.port = 0;
			} else if (hostTag == 0xa1) {
				entry.port = 1;
				BerElement hostSequence = entryElement.childAt(1);
				hostSequence.parseChildren();
				entry.host = parseText(hostSequence.childAt(0).value);
				if (hostSequence.childCount() == 2) {
					entry.timeout = hostSequence.childAt(1).readInteger();
				}
			} else if (hostTag == 0x82) {
				entry.port = 2;
			} else {
				throw new ChannelException(null, 280, ThreeDsUtils.decode("",700,18,36));
			}
			parseText(entryElement.childAt(2).value);
			// Children from index 3 on are optional. With tag 0xA0 the content is parsed and
			// discarded, with 0xA1 it sets channel (the last one wins), and other tags are
			// ignored.
			for (int j = 3; j < entryElement.childCount(); j++) {
				if (entryElement.childAt(j).tag == 0xa0) {
					parseText(entryElement.childAt(j).childAt(0).value);
				} else if (entryElement.childAt(j).tag == 0xa1) {
					SequenceBox sequence = new SequenceBox();
					sequence.load(entryElement.childAt(j).childAt(0).value);
					entry.channel = sequence;
				}
			}
			signatureEntries.add(entry);
		}
		
		pos++;
		certificates.clear();
		// A trailing element after the entries fills certificates; without it the vector stays
		// empty.
		if (signerInfoElement.childCount() > pos) {
			SequenceBox sequence = new SequenceBox();
			byte[] seqData = signerInfoElement.childAt(pos).childAt(0).value;
			sequence.load(seqData);
			certificates = Defaults.toVector(sequence);
		}
		
		// a known manifest entry must be matched by the certificate entry
		KeyParams entry = findEntry(manifestEntries, ENTRY_NAME);
		if (entry != null) {
			KeyParams cert = findEntry(certificates, ENTRY_NAME);
			// A missing certificate entry fails just like a key mismatch.
			if (cert == null || !ByteUtil.equalBytes(entry.keyBytes, cert.keyBytes)) {
				throw new ChannelException(null, 280, ThreeDsUtils.decode("",432,22,72));
			}
		}
		
		byte[] certData = null;
		// The first certificate whose digest matches lastExpectedDigest wins, and certificates
		// that throw while being read are passed over.
		for (int i = 0; i < certBytes.size(); i++) {
			try {
				byte[] fastCert = (byte[])certBytes.get(i);
				TaggedStreamDecoder certReader = new TaggedStreamDecoder();
				BlobCache buff = new BlobCache();
				certReader.load(fastCert);
				Defaults.initialize(buff, certReader.body.node.initialized);
				if (lastExpectedDigest.length() == 40) {
					// 40-character digest: compare against the encoded certificate value
					byte[] digestBytes = ByteUtils.decodeHex(ThreeDsUtils.decode("",454,4,41), certReader.body.node.initialized.buffer.output);
					int[] v = ByteUtil.convertBits(8, digestBytes, 0, digestBytes.length, false);
					String id = ByteUtil.encode(v);
					if (id.equals(lastExpectedDigest)) {
						certData = (byte[])certBytes.get(i);
						break;
					}

				} else if (Defaults.matches(Defaults.digest(certReader.body.node.sequence.digest), lastExpectedDigest)) {
					certData = (byte[])certBytes.get(i);
					break;
				}
			} catch (Exception e) {
				// certificates that cannot be read are skipped
			}
		}
		// When the display names differ, the match still passes if the serial contains a fixed
		// text and the second name equals the package certificate's display name. Any exception
		// raised in this block is reported as a single ChannelException.
		if (certData != null) {
				byte[] candidateKeyBytes = packageCertificate;
				try {
					KeyWindow entry1 = null;
					entry1 = new KeyWindow(9, certData, "", "", Newlines.LINE_SEPARATOR_BYTES, "");
					KeyWindow entry2 = new KeyWindow(9, candidateKeyBytes, "", "", Newlines.LINE_SEPARATOR_BYTES, "");
					if (!Defaults.matchesKeys(entry1.getDisplayName(), entry2.getDisplayName())) {
						// if name does not match, see if serial matches
						if (!entry1.getDecodedSerial().contains(ThreeDsUtils.decode("",543,17,50))) {
							throw new ChannelException(null, 280, ThreeDsUtils.decode("",560,50,9));
						}
						// compare the second name field
						if (!Defaults.matchesKeys(entry1.getName2(), entry2.getDisplayName())) {
							throw new ChannelException(null, 280, ThreeDsUtils.decode("",610,50,99));
						}
					}
				} catch (Exception e) {
					throw new ChannelException(null, 280, ThreeDsUtils.decode("",660,40,11));
				}
			} else {
				// With no embedded match, packageCertificate is used as the signing certificate.
				certData = packageCertificate;
			}
		// Reached only when packageCertificate itself is null.
		if (certData == null) {
			throw new ChannelException(null, 280, ThreeDsUtils.decode("",458,62,71));
		}
		
		ConstructedNode algorithmNode = new ConstructedNode();
		algorithmNode.init(digestAlgorithms);
		KeyWindow entry1 = new KeyWindow(9, certData, "", "", Newlines.LINE_SEPARATOR_BYTES, "");
		try {
			// verify
			Defaults.verifyChain(contentInfo, signerInfo, algorithmNode.stateMachine.stateMachine, entry1);
		} catch (ChannelException ex) {
			throw ex;
		} catch (Exception e) {
			throw new ChannelException(null, 280, ThreeDsUtils.decode("",520,23,88));
		}
		// The entries are compared pairwise by index, so both the count and the order must agree
		// with expectedNames.
		if (signatureEntries.size() != expectedNames.size()) {
			throw new ChannelException(null, 280, ThreeDsUtils.decode("",382,16,38));
		}
		int i = 0;
		int n = signatureEntries.size();
		for (i = 0; i < n; i++) {
			HostEntry e1 = (HostEntry)signatureEntries.get(i);
			Object expected = expectedNames.get(i);
			if (!e1.params.equals(expected)) {
				throw new ChannelException(null, 280, ThreeDsUtils.decode("",398,16,100));
			}
		}
	}

	/**
	 * Name used to look up the matching entry in manifestEntries and in certificates.
	 */
	public static final String ENTRY_NAME = ThreeDsUtils.decode("",0,20,114);
	
}
