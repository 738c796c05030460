package app.text;

import java.io.ByteArrayInputStream;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;

public class BlockCipher
{
  public static ByteBlock sharedParamsCache;
  public static boolean active;
  public short algorithmId;
  public static Object lock = new Object();
  public int clientSeqNum;
  public ConnectionEnd certificateInfo;
  public int mode = 0;
  
  public byte[] transformData(byte[] data)
  {
    ConnectionEnd connection = this.certificateInfo;
    String label;
    if (connection.getProtocol() == 1)
    {
      label = StringDecoder2.decodeText("", 162, 7, 25);
      if (this.mode == 1) {
        label = StringDecoder2.decodeText("", 169, 6, 77);
      }
      if (this.mode == 2) {
        label = StringDecoder2.decodeText("", 175, 6, 94);
      }
      if (isWeakAlgorithm(this.algorithmId)) {
        label = CipherUtil.messageFor(this.clientSeqNum);
      }
      Coder coder = new Coder();
      ByteBlock keyParams = extractPrivateKeyParams(connection);
      coder.initialize(keyParams);
      byte[] result;
      if ((BaseCodec.IS_STRICT) && (isRsaPssScheme(this.clientSeqNum))) {
        result = coder.runCoder(new ByteArrayInputStream(data), label, isRsaPssScheme(this.clientSeqNum), -1);
      } else {
        result = coder.runCoder(data, label, isRsaPssScheme(this.clientSeqNum), label, -1);
      }
      return result;
    }
    ByteTables keyBlock;
    if (connection.getProtocol() == 3)
    {
      label = StringDecoder2.decodeText("", 181, 7, 42);
      if (this.mode == 1) {
        label = StringDecoder2.decodeText("", 188, 6, 34);
      }
      if (this.mode == 2) {
        label = StringDecoder2.decodeText("", 194, 6, 40);
      }
      if (isWeakAlgorithm(this.algorithmId)) {
        label = CipherUtil.messageFor(this.clientSeqNum);
      }
      keyBlock = extractKeyBlock(connection);
      byte[] result = CipherUtil2.applyCipher(keyBlock, data, label, false, null, 0, true, true);
      return result;
    }
    if ((isWeakAlgorithm(this.algorithmId)) && (connection.getProtocol() == 4))
    {
      keyBlock = extractKeyBlock(connection);
      byte[] result = CipherUtil2.applyCipher(keyBlock, data, "");
      return result;
    }
    DSAPrivateKey privateKey = (DSAPrivateKey)connection.getPrivateKey();
    DSAParams dsaParams = null;
    keyBlock = new ByteTables();
    if (privateKey != null)
    {
      keyBlock.fifth = toBytes(privateKey.getX());
      dsaParams = privateKey.getParams();
    }
    if (dsaParams != null)
    {
      keyBlock.first = toBytes(dsaParams.getP());
      keyBlock.third = toBytes(dsaParams.getG());
      keyBlock.second = toBytes(dsaParams.getQ());
    }
    label = StringDecoder2.decodeText("", 200, 4, 65);
    String secondLabel = label;
    byte[] signed = CipherUtil2.applyCipher(keyBlock, data, label, false, secondLabel, -1, false, true);
    // split the output into its first 20 bytes and the remainder before joining them again
    byte[] head = new byte[20];
    int i = signed.length - 20;
    byte[] tail = new byte[i];
    System.arraycopy(signed, 0, head, 0, 20);
    System.arraycopy(signed, 20, tail, 0, i);
    byte[] result = CipherUtil2.concatBytes(head, tail);
    return result;
  }
}
