package app.text;

import java.io.File;
import java.util.Vector;

public class SignedMessageLoader extends CertificateKeyStore
{

  /*
   * loads signed entries either from a file (when ip is 11) or from the given bytes.
   * accepted forms are an armored block with begin and end tags, a base64 text block,
   * or the raw binary sequence. the loaded entries are then ordered into a chain.
   *
   * an error is generated if the content does not hold a certificate sequence
   */
  @Override
  public void load(int ip, byte[] op, String pd)
  {
    byte[] p;
    // 11: the bytes hold a file name to read the content from
    if (ip == 11)
    {
      String fn = ByteCodec.toText(op);
      File f = new File(fn);
      if (!f.exists())
        throw new CodedException2(null, 303, StringDecoder2.decodeString("", 0, 21, 95) + f.getName() + "");
      try {
        p = SuiteOps.readFile(fn);
      }catch(Exception e) {
        throw new CodedException2(null, 305, StringDecoder2.decodeString("", 21, 21, 62) + f.getName() + "");
      }
    }else
      p = op;
    // is it signedint pem specific?
    b2p: {
      byte[] b1 = ByteCodec.toBytes(StringDecoder2.decodeString("", 42, 21, 63));
      byte[] b2 = ByteCodec.toBytes(StringDecoder2.decodeString("", 63, 19, 7));
      int l = b1.length;
      if ((p != null) && (b1.length >= l) && (p.length >= l))
      {
        boolean look_good = true;
        for(int i=0; i < l; ++i)
        {
          if (b1[i] != p[i])
          {
            look_good = false;
            break;
          }
        }
        if (look_good == true)
        {
          // skip newlines after the begin tag, then find the end tag
          int t = l;
          while( (t < p.length) && ((p[t] == '\r') || (p[t] == '\n')) ) ++t;
          int te = -1;
          {
            byte tby = b2[0];
            for(int i=((p.length - 1) - (b2.length - 1)); i > -1; --i)
            {
              if (p[i] != tby) continue;
              boolean is_end = true;
              for(int y=1; y < b2.length; ++y)
              {
                if (p[i + y] != b2[y])
                {
                  is_end = false;
                  break;
                }
              }
              if (is_end == true) { te = i; break; }
            }
          }
        
          if (te >= 0)
          {
            // search in reverse from the item just before the end tag looking for a character that is not a \r or \n
            // all characters after that and up to the end tag can be ignored
            int et = te - 1;
            while( (et >= 0) && ((p[et] == '\r') || (p[et] == '\n')) ) --et;
          
            // the portion of the message to correct for newlines etc begins at 't', and ends at 'et'
            p = ByteCodec.withFlag(1, ByteCodec.copyRange(p, t, (et - t) + 1));
            break b2p;
          }
          throw new CodedException2(null, 0, StringDecoder2.decodeString("", 82, 50, 90));
        }
      }
      // looks like this is a string. possible base64?
      if (ByteCodec.looksLikeText(p) == true)
      {
        String ps = ByteCodec.toText(p);
        String b1s = StringDecoder2.decodeString("", 132, 35, 104);
        String b2s = StringDecoder2.decodeString("", 167, 33, 31);
        int t1 = ps.indexOf(b1s);
        if (t1 >= 0)
        {
          int t2 = ps.indexOf(b2s, t1);
          if (t2 > t1)
          {
            ps = ps.substring(t1 + StringDecoder2.decodeString("", 200, 35, 122).length(), t2);
            ps = ps.replace("\r", "");
            ps = ps.replace("\n", "");
            ps = ps.replace("\t", "");
            ps = ps.replace(" ", "");
            try { p = ByteCodec.fromBase64(ps); } catch(Exception any) { }
          }
        }
      }
    }

    DigestEngine beo = new DigestEngine();
    beo.parse(p);
     
    // the parsed content must be a certificate sequence
    if ((beo.buffer.sequenceDecoder instanceof CertificateParser) == false)
      throw new CodedException2(null, 271, StringDecoder2.decodeString("", 235, 38, 14));
    CertificateParser signed_int_seq = (CertificateParser)beo.buffer.sequenceDecoder;
    for(int t=0; t < signed_int_seq.signatureParser.explicitTagDecoder.size(); ++t)
    {
      SessionData uk = new SessionData();
      uk.session = (TaggedStreamDecoder)signed_int_seq.signatureParser.getItem(t);
      uk.name = CertificateKeyStore.getKeyName(uk.session);
      entries.add(uk);
    }
     
    if (entries.size() > 1)
    {
      Vector reordered = new Vector();
     
      // move up in the entries list
      SessionData first_entry = (SessionData)entries.get(0);
      entries.removeElementAt(0);
      reordered.add(first_entry);
      SessionData next_entry;
      do
      {
        next_entry = linkNeighbor(first_entry, entries, true);
        if (next_entry != null)
        {
          reordered.insertElementAt(next_entry, 0);
          first_entry = next_entry;
        }
      }while(next_entry != null);
     
      // move down in the entries list
      first_entry = (SessionData)reordered.get(0);
      do
      {
        next_entry = linkNeighbor(first_entry, entries, false);
        if (next_entry != null)
        {
          reordered.add(next_entry);
          first_entry = next_entry;
        }
      }while(next_entry != null);
     
      entries.clear();
      for(int it=0; it < reordered.size(); ++it)
        entries.add(reordered.get(it));
    }
  }
   
  /*
   * helper routine that finds the neighbour to a signature that matches it
   */
  public final SessionData linkNeighbor(SessionData zero, Vector search, boolean up_list)
  {
    String zero_name = CertificateKeyStore.getKeyName(zero.session);
    String zero_enckey = getEncodedKey(zero.session);
     
    if (up_list == true)
    {
      for(int k=0; k < search.size(); ++k)
      {
        SessionData en = (SessionData)search.get(k);
        String ksn = CertificateKeyStore.getKeyName(en.session);
        if (zero_enckey.equals(ksn) == true)
        {
          // next entry is above
          search.removeElementAt(k);
          return en;
        }
      }
    }else
    {
      for(int j=0; j < search.size(); ++j)
      {
        SessionData en = (SessionData)search.get(j);
        String ken = getEncodedKey(en.session);
        if (zero_name.equals(ken) == true)
        {
          // next entry is below
          search.removeElementAt(j);
          return en;
        }
      }
    }
     
    // not linked
    return null;
  }
   
  @Override
  public ClientInfo getEntry(String k, byte[] uuid)
  {
    SessionData csk = null;
           
    for(int i=0; i < entries.size(); ++i)
    {
      SessionData en = (SessionData)entries.get(i);
      String ksn = CertificateKeyStore.getKeyName(en.session);
           
      if (k.equals("") == false)
      {
        if (ksn.equalsIgnoreCase(k) == true)
        {
          csk = en;
        }else
        if (SuiteOps.normalize(ksn).equalsIgnoreCase(SuiteOps.normalize(k)) == true)
        {
          csk = en;
        }else
        if (csk == null)
        {
          // lax substring match on the key name
          int find1 = ksn.toLowerCase().indexOf(k.toLowerCase());
          String ksn_norm = SuiteOps.normalize(ksn).toLowerCase();
          int find2 = ksn_norm.indexOf(SuiteOps.normalize(k.toLowerCase()));
          if ((find1 > -1) || (find2 > -1))
            csk = en;
        }
      }else
        csk = en;
         
      if (ByteCodec.sameBytes(SuiteOps.digest(uuid), ByteCodec.decode(en.session.toBytes())) == true)
      {
        csk = en;
      }
    }
         
    ClientInfo out = new ClientInfo();
         
    if (csk == null)
    {
      throw new CodedException2(null, 272, StringDecoder2.decodeString("", 286, 34, 50));
    }else
    {
      cachedKey = CertificateKeyStore.getKeyName(csk.session);
      byte[] cb = ByteCodec.decode(csk.session.toBytes());
      out.key = ByteCodec.decode(cb);
             
      String fmt = DateConverter.FORMAT_FULL;
      UtcTime temp = csk.session.sequenceDecoder.sequenceDecoder.extensionsParser.notAfter;
      out.appId = DateConverter.format(SuiteOps.parseDate(temp.value, temp.text), fmt);
      temp = csk.session.sequenceDecoder.sequenceDecoder.extensionsParser.notBefore;
      out.userId = DateConverter.format(SuiteOps.parseDate(temp.value, temp.text), fmt);
             
      out.items = getRootItems(csk.session);
      out.token = getEncodedKey(csk.session);
      out.region = SuiteOps.decodeField(csk.session.sequenceDecoder.sequenceDecoder.signatureParser.explicitTagDecoder, true, false);
      out.secret = csk.name;
      out.phone = getPassphrase(csk.session);
      getSerialNumber(csk.session);
      out.email = getEmail(csk.session);
      out.nickname = SuiteOps.readValue(csk.session.sequenceDecoder.explicitTagDecoder.sequenceDecoder.sequenceDecoder);
      out.country = cachedKey;
      out.carrier = SuiteOps.decodeField(csk.session.sequenceDecoder.sequenceDecoder.tagChecked.explicitTagDecoder, true, false);
      SuiteOps.fetchField(StringDecoder2.decodeString("", 273, 3, 0), cb);
      out.language = SuiteOps.fetchField(StringDecoder2.decodeString("", 276, 4, 79), cb);
      out.version = SuiteOps.fetchField(StringDecoder2.decodeString("", 280, 6, 62), cb);
      processSession(csk.session);
      out.platform = csk.user;
             
      lastKey = out.key;
      return out;
    }
  }
}
