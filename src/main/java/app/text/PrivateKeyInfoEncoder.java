/*
 * Encodes an elliptic-curve private key as a versioned sequence holding an algorithm identifier
 * and an octet string that wraps an inner key sequence. keyData must be set before encode, since
 * its fields are read directly.
 */
package app.text;

public class PrivateKeyInfoEncoder extends FrameData {
    public EcKeyData keyData;
        
    public PrivateKeyInfoEncoder() {
            this.tag = 0x30;
    }
        
    @Override
    public void encode(BerElement element) {
            // Encode the AlgorithmIdentifier sequence
            BerElement algoSeq = new BerElement();
            algoSeq.tagByte = 0x30;
            algoSeq.writeString(FrameNames.text13);
            // The curve OID follows the fixed text, completing the algorithm identifier.
            algoSeq.writeRaw(EcKeyData.encodeOid(this.keyData.curveOid));
            
            BerElement privateKeySeq = new BerElement();
            privateKeySeq.tagByte = 0x30;
            privateKeySeq.writeInts(1L, 2);  // Version
            privateKeySeq.writeTaggedBytes(this.keyData.privateKey, 0x04);  // Private key
            
            // The public point is added only when both coordinates are present and non-empty;
            // otherwise the inner sequence holds just the version and the private key.
            if ((this.keyData.publicX != null && this.keyData.publicY != null) && (this.keyData.publicX.length > 0 && this.keyData.publicY.length > 0)) {
                byte[] publicKey = this.keyData.encodePoint(false);
                BerElement publicKeyBer = new BerElement();
                publicKeyBer.writeTag(0xA1);
                publicKeyBer.writeBitString(publicKey, 3);
                publicKeyBer.setConstructed(false);
                privateKeySeq.writeChild(publicKeyBer);
            }
            
            // Create final sequence
            BerElement finalSeq = new BerElement();
            finalSeq.tagByte = 0x30;
            finalSeq.writeInts(0L, 2);  // Version for PrivateKeyInfo
            finalSeq.writeRaw(algoSeq.toEncoded());
            // The whole encoded inner sequence, with its own tag and length, becomes the content
            // of an octet string.
            finalSeq.writeTaggedBytes(privateKeySeq.toEncoded().bytes, 4);
            
            element.writeRaw(finalSeq.toEncoded());
    }        
}
