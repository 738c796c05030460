/*
 * Static helpers shared across the SDK: byte and text conversion into TextBuffer2 through
 * CryptoBlock and ByteUtil, one-shot javax.crypto encryption and decryption, parsing of CRLF
 * header blocks into JoinedText entries, wildcard matching, stream copying, address resolution,
 * and Android styling of buttons, text views, edit fields and the challenge toolbar. Every method
 * is static and keeps no state of its own. Some read or change shared objects: the SDK singleton's
 * app context and its lazily created TextViewUtils callbacks, and CipherConfig.IS_STRICT, which
 * makes the javax.crypto helpers throw before any cipher is built. The styling helpers chain:
 * applyStyle and applyEditStyle resolve values and hand them to applyTextStyle, which relies on
 * parseColor and loadTypeface returning null to mean the setting stays as it is. Failures are
 * raised as CodedException with a numeric code.
 */
package nts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nsoftware.ipworks3ds.sdk.R;
import com.nsoftware.ipworks3ds.sdk.core.ClientInformationListener;
import com.nsoftware.ipworks3ds.sdk.core.ClientMultiSelectChallengeListener;
import com.nsoftware.ipworks3ds.sdk.core.ClientOutOfBandChallengeListener;
import com.nsoftware.ipworks3ds.sdk.core.ClientSingleSelectorChallengeListener;
import com.nsoftware.ipworks3ds.sdk.core.ClientTextChallengeListener;
import com.nsoftware.ipworks3ds.sdk.core.ClientWebChallengeListener;
import com.nsoftware.ipworks3ds.sdk.core.SDKToolbarLayout;
import com.nsoftware.ipworks3ds.sdk.exception.SDKRuntimeException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.Socket;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import customization.VoucherCard;
import customization.StyleSource;
import customization.DialogDefaults;
import customization.LegLocalsKt;
import customization.TextViewUtils;

/**
 * Internal static utilities.
 */
public class StringDecoder2 {
    /**
     * Only ASCII space and horizontal tab count; parseHeaders, headerName and headerValue use this
     * to spot folded continuation lines.
     */
    public static boolean isSpaceOrTab(char c) {
        return c == ' ' || c == '\t';
    }

    /**
     * Maps an external cipher id to the mode number CryptoBlock expects: 1 gives 1, 2 gives 8, 3
     * gives 14. Any other id gives -1, which encryptBlock and decryptBlock turn into
     * CodedException code 500. Id 0 never reaches here, because both callers return an unchanged
     * copy first.
     */
    public static int blockSizeFor(int mode) {
        if (mode == 1) return 1;
        if (mode == 2) return 8;
        if (mode == 3) return 14;
        return -1;
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Encrypts the whole input in a single doFinal call, with no IV or parameter spec. When
     * CipherConfig.IS_STRICT is set, it throws before the key is used. Checked javax.crypto
     * exceptions reach the caller unchanged.
     */
    public static byte[] encrypt(byte[] in, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (CipherConfig.IS_STRICT) throw new CodedException(null, 0, decodeAt("", 0, 67, 25));
        SecretKeySpec s = new SecretKeySpec(key, decodeAt("", 67, 3, 115));
        Cipher c = Cipher.getInstance(decodeAt("", 70, 3, 29));
        c.init(Cipher.ENCRYPT_MODE, s);
        return c.doFinal(in);
    }

    /**
     * ASCII only, so accented letters and non-ASCII digits return false, unlike
     * Character.isLetterOrDigit.
     */
    public static boolean isAlnum(char c) {
        if (c >= 'a' && c <= 'z') return true;
        if (c >= 'A' && c <= 'Z') return true;
        return c >= '0' && c <= '9';
    }

    public static void hexDecodeTo(String in, TextBuffer2 out) {
        // Odd-length input is dropped without error and out is left as it was; otherwise the
        // string's default-charset bytes go through ByteUtil.encodeBytes mode 8 and are appended.
        if ((in.length() % 2) != 0) return;
        String encoding = ByteUtil.encoding;
        out.appendBytes(ByteUtil.encodeBytes(8, in.getBytes()));
    }

    /**
     * Converts the default-charset bytes of the string with CryptoBlock mode 14 through encryptTo,
     * appending whatever that produces.
     */
    public static void decodeTextTo(String in, TextBuffer2 out) {
        String encoding = ByteUtil.encoding;
        byte[] b = in.getBytes();
        encryptTo(b, 0, b.length, 14, out);
    }

    public static boolean isHexString(String in) {
        // An even length is required so each pair of characters forms one byte; the empty string
        // returns true. Example: "0aF" fails on length and "0g" fails on 'g'.
        if ((in.length() % 2) != 0) return false;
        for (int i = 0, n = in.length(); i < n; i++) {
            char x = in.charAt(i);
            if ((x >= 'a' && x <= 'f') || (x >= 'A' && x <= 'F') || (x >= '0' && x <= '9')) continue;
            return false;
        }
        return true;
    }

    /**
     * Picks the challenge activity from the ordinal of the session's field type: 1 text, 2 single
     * select, 3 multi select, 4 out of band, 5 and 6 web, 7 information. Ordinal 0 and anything
     * above 7 throw SDKRuntimeException. Two integer styling values are then carried over into the
     * new intent.
     */
    public static Intent challengeIntent(SessionManager r, Activity context) {
        Intent intent;
        switch (r.getFieldType().ordinal()) {
            case 1:
                intent = new Intent(context, ClientTextChallengeListener.class);
                break;
            case 2:
                intent = new Intent(context, ClientSingleSelectorChallengeListener.class);
                break;
            case 3:
                intent = new Intent(context, ClientMultiSelectChallengeListener.class);
                break;
            case 4:
                intent = new Intent(context, ClientOutOfBandChallengeListener.class);
                break;
            case 5:
            case 6:
                intent = new Intent(context, ClientWebChallengeListener.class);
                break;
            case 7:
                intent = new Intent(context, ClientInformationListener.class);
                break;
            default:
                throw new SDKRuntimeException(decodeAt("", 0, 18, 92));
        }
        TypedValue toolbarStyle = new TypedValue();
        TypedValue toolbarAttributes = new TypedValue();
        Intent caller = context.getIntent();
        // 0 and -1 mean not supplied. Each value comes first from the calling activity's intent
        // extras and, only if still unset, from theme attributes R.attr.b and R.attr.a.
        int trigger2Buttons = 0;
        int cornerRadius = -1;
        if (caller != null) {
            trigger2Buttons = caller.getIntExtra(decodeAt("", 0, 12, 26), 0);
            cornerRadius = caller.getIntExtra(decodeAt("", 12, 13, 83), -1);
        }
        if (trigger2Buttons == 0 && context.getTheme().resolveAttribute(R.attr.b, toolbarStyle, true)) {
            trigger2Buttons = toolbarStyle.data;
        }
        if (cornerRadius == -1 && context.getTheme().resolveAttribute(R.attr.a, toolbarAttributes, true)) {
            cornerRadius = toolbarAttributes.data;
        }
        // Only values that were found are forwarded, so the target activity keeps its own
        // defaults. Example: no caller extra and no R.attr.a in the theme leave cornerRadius at
        // -1, and no extra is added.
        if (trigger2Buttons != 0)
            intent.putExtra(decodeAt("", 25, 12, 70), trigger2Buttons);
        if (cornerRadius != -1)
            intent.putExtra(decodeAt("", 37, 13, 28), cornerRadius);
        return intent;
    }

    /**
     * Replaces whatever headers held with JoinedText(name, value) entries. When the next line
     * starts with a space or tab it is folded in, and the CRLF plus the continuation text stay
     * inside the joined string.
     */
    public static void parseHeaders(Vector headers, String block) {
        headers.clear();
        if (block == null || block.length() == 0) return;
        // The outer loop has no increment, because i advances inside the inner loop.
        for (int i = 0; i < block.length(); ) {
            String joined = "";
            while (i < block.length()) {
                int end = block.indexOf("\r\n", i);
                // The last line has no trailing CRLF, so the rest is taken and both loops end.
                if (end == -1) {
                    joined += block.substring(i);
                    i = block.length();
                    break;
                } else joined += block.substring(i, end);
                i = end + 2;
                // The block ends right after a CRLF, so there is no following line to fold.
                if (i == block.length()) break;
                if (!isSpaceOrTab(block.charAt(i))) break;
                joined += "\r\n";
            }
            // A blank line, that is two CRLFs in a row, gives empty text and is skipped.
            if (joined.length() == 0) continue;
            int colon = 0;
            boolean inQuote = false;
            // Colons inside double quotes do not split. Example: X-A: "1:2" gives the name X-A and
            // the value "1:2", with the quotes kept.
            for (; colon < joined.length(); colon++) {
                char c = joined.charAt(colon);
                if (c == '"') inQuote = !inQuote;
                if (c == ':' && !inQuote) break;
            }
            // A line with no unquoted colon is dropped entirely.
            if (colon >= joined.length()) continue;
            String key = joined.substring(0, colon).trim();
            // Skips spaces and tabs after the colon; the trim below also strips any other
            // whitespace at either end.
            for (colon++; colon < joined.length() && isSpaceOrTab(joined.charAt(colon)); colon++) {
            }
            String value = joined.substring(colon).trim();
            // An empty name, as in ": more", appends the value to the previous entry, so an
            // earlier header must already be present in headers.
            if (key.length() == 0) ((JoinedText) headers.lastElement()).appendText(value);
            else headers.addElement(new JoinedText(key, value));
        }
    }

    /**
     * RC2 encryption with an explicit IV and an effective key length in bits, both passed through
     * RC2ParameterSpec. It uses the same strict-mode guard as encrypt.
     */
    public static byte[] encryptRc2(byte[] data, byte[] key, byte[] iv, int effectiveBits) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (CipherConfig.IS_STRICT) throw new CodedException(null, 0, decodeAt("", 0, 67, 10));
        SecretKeySpec s = new SecretKeySpec(key, decodeAt("", 67, 3, 105));
        Cipher c = Cipher.getInstance(decodeAt("", 70, 20, 71));
        c.init(Cipher.ENCRYPT_MODE, s, new RC2ParameterSpec(effectiveBits, iv));
        return c.doFinal(data);
    }

    /**
     * Any character other than an ASCII letter, digit, hyphen or underscore raises CodedException
     * code 502 before conversion; an empty name passes the check.
     */
    public static void readWithName(String name, TextBuffer2 mBuffer) {
        if (!isSafeName(name))
            throw new CodedException(null, 502, decodeAt("", 91, 38, 79));
        decodeTextTo(name, mBuffer);
    }

    public static int portOf(Socket socket) {
        return socket.getPort();
    }

    public static byte[] decryptBlock(int cipher, byte[] data, int offset, int len) {
        // Cipher 0 means no transformation, so a copy of the range is returned.
        if (cipher == 0) return ByteUtil.copyRange(data, offset, len);
        int cipherMode = blockSizeFor(cipher);
        if (cipherMode == -1) throw new CodedException(null, 500, decodeAt("", 157, 28, 40));
        // Each call builds its own CryptoBlock, so no cipher state carries over between calls.
        // Input goes into data and process(2) runs; the result is read from buffer, the opposite
        // field pair from encryptBlock.
        CryptoBlock s = new CryptoBlock(null, new Object());
        s.encrypting = true;
        s.data = ByteUtil.copyRange(data, offset, len);
        s.mode = cipherMode;
        s.process(2);
        return s.buffer;
    }

    /**
     * Same strict guard and one-shot doFinal as encrypt, but in decrypt mode. Every throwable,
     * checked ones included, is rethrown unchanged through rethrow, so the method declares
     * nothing.
     */
    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            if (CipherConfig.IS_STRICT) throw new CodedException(null, 0, decodeAt("", 73, 67, 94));
            SecretKeySpec s = new SecretKeySpec(key, decodeAt("", 140, 3, 33));
            Cipher c = Cipher.getInstance(decodeAt("", 143, 3, 22));
            c.init(Cipher.DECRYPT_MODE, s);
            return c.doFinal(data);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static long fileLength(String path) {
        return new File(path).length();
    }

    /**
     * Types 0 to 8 each have a label; any other type gives an empty string.
     */
    public static String lookupLabel(int type) {
        switch (type) {
            case 0: return decodeAt("", 31, 4, 82);
            case 1: return decodeAt("", 35, 6, 6);
            case 2: return decodeAt("", 41, 6, 93);
            case 3: return decodeAt("", 47, 6, 63);
            case 4: return decodeAt("", 53, 6, 102);
            case 5: return decodeAt("", 59, 9, 44);
            case 6: return decodeAt("", 68, 3, 55);
            case 7: return decodeAt("", 71, 3, 44);
            case 8: return decodeAt("", 74, 7, 62);
            default: return "";
        }
    }

    /**
     * Wildcard match supporting '*', '?', '[...]' sets with ranges and '\' escapes.
     */
    public static boolean matchWild(char[] subject, int sIdx, char[] pattern, int pIdx, boolean ignoreCase) {
        // Recursion happens only at '*', where the rest of the pattern is tried at every subject
        // position from the current one to the end, so cost grows with the number of stars. Once
        // the pattern is used up, the match succeeds only if the subject is used up too.
        while (pattern.length != pIdx) {
            // Once the subject is exhausted, only a '*' can still match, as an empty run; any
            // other pattern character fails.
            if (subject.length == sIdx && (pattern[pIdx] != '*'))
                return false;
            switch (pattern[pIdx]) {
                case '?':
                    break;
                case '*':
                    // A trailing star matches any remainder, including an empty one.
                    if (pattern.length == ++pIdx)
                        return true;
                    // Example: subject "abc", pattern "a*c". After 'a', the star tries "c" against
                    // "bc", which fails, then against "c", which matches.
                    while (!matchWild(subject, sIdx, pattern, pIdx, ignoreCase)) {
                        if (subject.length == sIdx)
                            return false;
                        sIdx++;
                    }
                    return true;
                // A set walks its entries until the subject character equals a single entry or
                // falls in a range. Reaching ']' without a hit fails the match.
                case '[':
                    pIdx++;
                    while (true) {
                        char lo = pattern[pIdx];
                        if (lo == ']' || pattern.length == pIdx)
                            return false;
                        char ch1 = subject[sIdx];
                        if (lo == ch1)
                            break;
                        // A '-' after an entry makes a range, and either endpoint order is
                        // accepted, so "[z-a]" matches 'm' just as "[a-z]" does.
                        if (pattern[pIdx + 1] == '-') {
                            if (pattern.length <= pIdx + 2)
                                return false;
                            char hi = pattern[pIdx + 2];
                            if ((lo <= ch1 && hi >= ch1) || (lo >= ch1 && hi <= ch1))
                                break;
                            pIdx += 2;
                        }
                        pIdx++;
                    }
                    // After a hit, the pattern skips ahead to the closing ']' so the shared
                    // increment below moves past it.
                    while (pattern[pIdx] != ']') {
                        if (pattern.length == pIdx) {
                            pIdx--;
                            break;
                        }
                        pIdx++;
                    }
                    break;
                // A backslash makes the next pattern character literal by falling through to the
                // default case; a backslash at the very end fails the match.
                case '\\':
                    pIdx++;
                    if (pattern.length == pIdx)
                        return false;
                default:
                    char ch2 = pattern[pIdx];
                    char ch1 = subject[sIdx];
                    // Case folding uses Character.toUpperCase on both characters and applies only
                    // to literal characters.
                    if (ignoreCase) {
                        ch1 = Character.toUpperCase(ch1);
                        ch2 = Character.toUpperCase(ch2);
                    }
                    if (ch2 != ch1)
                        return false;
            }
            // A '?', a set and a literal each consume exactly one subject character.
            pIdx++;
            sIdx++;
        }
        return subject.length == sIdx;
    }

    /**
     * Reads until read returns 0 or -1, appending only the bytes actually read each time. An
     * IOException becomes CodedException code 0x71 with the cause's message appended. The stream
     * is not closed here, so the caller keeps ownership.
     */
    public static void copyStream(InputStream stream, TextBuffer2 out) {
        byte[] buffer = new byte[buffer131072];
        try {
            while (true) {
                int count = stream.read(buffer);
                if (count <= 0) break;
                out.appendBytes(buffer, count);
            }
        } catch (IOException e) {
            throw new CodedException(null, 0x71, decodeAt("", 292, 31, 97) + CodedException.messageOf(e));
        }
    }

    /**
     * Reports status 3, 8 to the SDK singleton, then shows string resource R.string.b as a long
     * toast. The singleton's app context must be set before this is called.
     */
    public static void showMessage() {
        IpWorksSdk manager = IpWorksSdk.instance;
        manager.reportStatus(3, 8);
        Context context = manager.appContext;
        String message = context.getResources().getString(R.string.b);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * XOR-decodes len characters of s starting at index.
     */
    public static String decodeAt(String s, int index, int len, int key) {
        StringBuilder sb = new StringBuilder();
        // Index, length and key are folded into a one-byte mask. Each output char is the input
        // char XOR that mask XOR the low byte of its position, so equal text at different offsets
        // comes out differently.
        int mask = (index ^ len ^ key) & 0xFF;
        for (int i = 0; i < len; i++) sb.append((char) (mask ^ s.charAt(index + i) ^ (i & 0xFF)));
        return sb.toString();
    }

    /**
     * Short form of decodeAt that takes only the slice offset, length and key.
     */
    public static String decodeSlice(int offset, int len, int key) {
        return decodeAt("", offset, len, key);
    }

    /**
     * Read chunk for copyStream, 128 KiB; copyStreamLarge uses 256 KiB.
     */
    private static final int buffer131072 = 128 * 1024;

    /**
     * Null config or null button changes nothing. A missing or unparseable color, a null or
     * unloadable font, and a non-positive size or height each leave that property as it is.
     */
    public static void applyButtonStyle(VoucherCard cfg, Button button) {
        if (cfg == null || button == null) return;
        int r = cfg.getCornerRadius();
        // A non-negative radius replaces the background with a rounded rectangle. It is filled
        // with the old solid color, or with blue when the old background is not a ColorDrawable,
        // such as a ripple or state list.
        if (r >= 0) {
            Drawable cur = button.getBackground();
            int fill = (cur instanceof ColorDrawable) ? ((ColorDrawable) cur).getColor() : Color.BLUE;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(r);
            shape.setColor(fill);
            button.setBackground(shape);
        }
        Integer bg = parseColor(cfg.getBackgroundColor());
        // This runs after the shape swap, so the tint lands on the new shape. Passing true also
        // recolors a ripple background's ripple.
        if (bg != null) tintDrawable(button.getBackground(), bg, true);
        Integer fg = parseColor(cfg.getTextColor());
        if (fg != null) button.setTextColor(fg);
        Typeface tf = loadTypeface(button.getContext(), cfg.getTextFontName());
        if (tf != null) button.setTypeface(tf);
        int fs = cfg.getTextFontSize();
        if (fs > 0) button.setTextSize(fs);
        int h = cfg.getHeight();
        if (h > 0) button.setHeight(h);
    }

    /**
     * The caller must hold lock's monitor, or Object.wait throws IllegalMonitorStateException.
     * Interruption just ends the wait early without an exception, and a timeout of 0 waits until
     * notified.
     */
    public static void waitOn(Object lock, int timeoutMs) {
        try {
            lock.wait(timeoutMs);
        } catch (InterruptedException ignored) {
        }
    }

    public static void encryptTo(MessageDigester source, int cipherMode, MessageDigester target) {
        // Takes the first state.length bytes of the source digester's state, converts them with
        // encryptBlock, and feeds the result to target.update.
        target.update(encryptBlock(cipherMode, source.state.getData(), 0, source.state.length));
    }

    /**
     * Returns the first resolved address of the requested family: an Inet6Address when wantV6,
     * otherwise the first address that is not IPv6. A failed lookup becomes CodedException with
     * the code and message derived from the cause. If no address of that family exists,
     * CodedException code 0 is raised with the host in its message.
     */
    public static InetAddress resolveAddress(String host, boolean wantV6) {
        InetAddress[] all;
        try {
            all = InetAddress.getAllByName(host);
        } catch (Exception e) {
            String message = CodedException.describe(e);
            int code = CodedException.codeOf(e);
            throw new CodedException(e, code, message);
        }
        for (int i = 0; i < all.length; i++) {
            if (wantV6 && all[i] instanceof Inet6Address) return all[i];
            if (!wantV6 && !(all[i] instanceof Inet6Address)) return all[i];
        }
        throw new CodedException(null, 0, decodeAt("", 0, 23, 13) + (wantV6 ? "" : "") + decodeAt("", 23, 23, 127) + host + "");
    }

    public static void applyEditStyle(DialogDefaults cfg, EditText edit) {
        if (cfg != null) {
            Integer border = parseColor(cfg.getBorderColor());
            int bw = cfg.getBorderWidth();
            int r = cfg.getCornerRadius();
            // The stroked background is built when any of border color, width or radius is set. A
            // missing width defaults to 2 px and a missing color to dark gray. Example: only
            // radius 8 set gives a 2 px dark gray border with radius 8.
            if (border != null || bw >= 0 || r >= 0) {
                if (bw < 0) bw = 2;
                int color = border != null ? border : Color.DKGRAY;
                GradientDrawable shape = new GradientDrawable();
                shape.setShape(GradientDrawable.RECTANGLE);
                shape.setStroke(bw, color);
                if (r >= 0) shape.setCornerRadius(r);
                edit.setBackground(shape);
            }
            // Text color, font and size go through applyTextStyle, with no background, alignment
            // or padding.
            applyTextStyle(edit, cfg.getTextColor(), null, cfg.getTextFontName(), cfg.getTextFontSize(), -1, null);
        }
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static Object mapGet(Map map, Object key) {
        return map.get(key);
    }

    public static void mapPut(Map map, Object key, Object value) {
        map.put(key, value);
    }

    /**
     * Case-insensitive, returning the first match in insertion order. Null headers gives null, but
     * name must not be null.
     */
    public static JoinedText findHeader(Vector headers, String name) {
        if (headers == null) return null;
        for (int i = 0; i < headers.size(); i++) {
            JoinedText h = (JoinedText) headers.elementAt(i);
            if (name.equalsIgnoreCase(h.head)) return h;
        }
        return null;
    }

    /**
     * Converts the first len bytes with ByteUtil.decodeBytes mode 8 and replaces out's contents,
     * rather than appending, with a default-charset string.
     */
    public static void decodeTo(byte[] bytes, int len, TextBuffer2 out) {
        byte[] b = ByteUtil.decodeBytes(8, bytes, 0, len, true);
        out.set(new String(b));
    }

    /**
     * Intent extras set background color and action-bar height first, with 0 and -1 meaning unset.
     * The SDK's toolbar customization comes next and overrides the intent's background when it has
     * a color. The cancel button is styled and positioned last.
     */
    public static void applyToolbarStyle(Window window, Intent intent) {
        View v = window.findViewById(R.id.t);
        // A window without the toolbar view gets no styling at all.
        if (v == null) return;
        SDKToolbarLayout toolbar = (SDKToolbarLayout) v;
        int bg = 0, height = -1;
        if (intent != null) {
            bg = intent.getIntExtra(decodeAt("", 50, 12, 117), 0);
            if (bg != 0) toolbar.setBackgroundColor(bg);
            height = intent.getIntExtra(decodeAt("", 62, 13, 5), -1);
            if (height != -1) toolbar.setActionBarHeight(height);
        }
        IpWorksSdk manager = IpWorksSdk.instance;
        // The callbacks are created lazily on the shared SDK singleton, so later calls reuse the
        // same TextViewUtils object.
        if (manager.textViewUtilsCallbacks == null)
            manager.textViewUtilsCallbacks = new TextViewUtils();
        TextViewUtils cb = manager.textViewUtilsCallbacks;
        if (cb == null) return;
        LegLocalsKt t = cb.getToolbarCustomization();
        if (t != null) {
            String title = t.getHeaderText();
            if (!TextUtils.isEmpty(title)) toolbar.setTitle(title);
            String cancel = t.getButtonText();
            if (!TextUtils.isEmpty(cancel)) toolbar.setCancelButtonText(cancel);
            Integer tbBg = parseColor(t.getBackgroundColor());
            if (tbBg != null) toolbar.setBackgroundColor(tbBg);
            Integer tbFg = parseColor(t.getTextColor());
            if (tbFg != null) {
                toolbar.setTitleTextColor(tbFg);
                toolbar.setCancelButtonTextColor(tbFg);
            }
            int fs = t.getTextFontSize();
            if (fs > 0) toolbar.setTitleFontSize(fs);
            Typeface tf = loadTypeface(toolbar.getContext(), t.getTextFontName());
            if (tf != null) {
                toolbar.setTitleTypeface(tf);
                toolbar.setCancelButtonTextTypeface(tf);
            }
        }
        VoucherCard voucher = cb.getButtonCustomization(TextViewUtils.ButtonType.CANCEL);
        if (voucher != null) {
            // Forcing radius 0 on the shared customization object keeps the cancel button's
            // background square. The change also stays on that object for any later reader.
            voucher.setCornerRadius(0);
            applyButtonStyle(voucher, SDKToolbarLayout.getCancelButton());
        }
        // Margins apply only when a cancel customization exists and returns an array. Its four
        // elements are read as left, top, right and bottom.
        int[] off = voucher != null ? voucher.getMargins() : null;
        if (off == null) return;
        int l = off[0], tp = off[1], w = off[2], bp = off[3];
        TypedValue tv = new TypedValue();
        DisplayMetrics dm = toolbar.getResources().getDisplayMetrics();
        // When the theme defines R.attr.a, top and bottom are each capped at two thirds of that
        // dimension in pixels, and both drop to 0 if their sum still exceeds it. Example: 56 px
        // gives a cap of 36, so top 20 and bottom 20 pass singly but sum to 40 and both become 0.
        if (toolbar.getContext().getTheme().resolveAttribute(R.attr.a, tv, true)) {
            int max = TypedValue.complexToDimensionPixelSize(tv.data, dm) / 3 * 2;
            if (tp > max) tp = max;
            if (bp > max) bp = max;
            if ((tp + bp) > max) {
                tp = 0;
                bp = 0;
            }
        }
        // The right margin is capped at four fifths of the screen width; a 1080 px wide screen
        // gives 864.
        int rd = dm.widthPixels / 5 * 4;
        if (w > rd) w = rd;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) SDKToolbarLayout.cancelButton.getLayoutParams();
        lp.topMargin = tp;
        lp.bottomMargin = bp;
        lp.leftMargin = l;
        lp.rightMargin = w;
    }

    public static IteratorCursor keyCursor(Map map) {
        // A Hashtable is cloned first, so iterating its keys does not see later changes to the
        // original. Other Map types are iterated directly and follow their own iterator rules
        // under concurrent change.
        if (map instanceof Hashtable) map = (Map) ((Hashtable) map).clone();
        Collection keys = map.keySet();
        return new IteratorCursor(keys.iterator());
    }

    /**
     * Every argument is optional. Null or unparseable colors, a null or unloadable font, fontSize
     * <= 0, align < 0, and a margin array that is null or not of length 4 are skipped.
     */
    public static void applyTextStyle(TextView target, String color, String bg, String fontName, int fontSize, int align, int[] margin) {
        Integer color2 = parseColor(color);
        if (color2 != null) target.setTextColor(color2);
        Integer color1 = parseColor(bg);
        if (color1 != null) target.setBackgroundColor(color1);
        Typeface typeface = loadTypeface(target.getContext(), fontName);
        if (typeface != null) target.setTypeface(typeface);
        if (fontSize > 0) target.setTextSize(fontSize);
        if (align >= 0) target.setTextAlignment(align);
        if (margin != null && margin.length == 4) {
            int left = margin[0], top = margin[1], right = margin[2], bottom = margin[3];
            // Margin values are added to the existing relative padding in start, top, end, bottom
            // order, not set as layout margins. Example: start padding 10 plus margin[0] 4 gives
            // 14.
            target.setPaddingRelative(target.getPaddingStart() + left, target.getPaddingTop() + top, target.getPaddingEnd() + right, target.getPaddingBottom() + bottom);
        }
    }

    /**
     * Runs CryptoBlock mode 14 without padding, with input in data and process(2). A
     * CodedException is swallowed, and whatever buffer then holds is appended.
     */
    public static void decryptTo(byte[] src, int offset, int len, TextBuffer2 out) {
        CryptoBlock s = new CryptoBlock(null, new Object());
        s.padding = false;
        s.encrypting = false;
        s.data = ByteUtil.copyRange(src, offset, len);
        s.mode = 14;
        try {
            s.process(2);
        } catch (CodedException ignored) {
        }
        out.appendBytes(s.buffer);
    }

    /**
     * Tries three sources in turn: an asset path, a file path, then a system family name. Any
     * exception moves on to the next, and a null path gives null at once.
     */
    public static Typeface loadTypeface(Context context, String path) {
        if (path == null) return null;
        Typeface tf;
        try {
            tf = Typeface.createFromAsset(context.getAssets(), path);
        } catch (Exception ignored) {
            tf = null;
        }
        if (tf != null) return tf;
        try {
            tf = Typeface.createFromFile(path);
        } catch (Exception ignored) {
            tf = null;
        }
        if (tf != null) return tf;
        try {
            tf = Typeface.create(path, Typeface.NORMAL);
        } catch (Exception ignored) {
            tf = null;
        }
        return tf;
    }

    /**
     * Input goes in buffer and process(1) runs. Errors from process are swallowed, and data is
     * appended as it stands.
     */
    public static void encryptTo(byte[] src, int off, int len, int cipherMode, TextBuffer2 out) {
        CryptoBlock s = new CryptoBlock(null, new Object());
        s.buffer = ByteUtil.copyRange(src, off, len);
        s.mode = cipherMode;
        try {
            s.process(1);
        } catch (CodedException ignored) {
        }
        out.appendBytes(s.data);
    }

    /**
     * Returns an empty string unless ByteUtil.isEnabled accepts AsyncLogWriter.versionText.
     * Otherwise the Localizer instance handles id and fallback, with a fixed numeric argument.
     */
    public static String localizeText(String id, String fallback) {
        if (!ByteUtil.isEnabled(AsyncLogWriter.versionText)) return "";
        return Localizer.localize(Localizer.instance, -2147483647, id, fallback);
    }

    /**
     * mutate keeps the tint from spreading to other views that share the drawable's constant
     * state. The recursion passes false, so ripples nested inside keep their ripple color. A null
     * drawable does nothing, and tint must not be null.
     */
    public static void tintDrawable(Drawable d, Integer tint, boolean tintRipple) {
        if (d != null) {
            Drawable mutated = d.mutate();
            if (mutated instanceof RippleDrawable) {
                RippleDrawable ripple = (RippleDrawable) mutated;
                if (tintRipple) ripple.setColor(ColorStateList.valueOf(tint));
                Drawable under = ripple.getNumberOfLayers() > 0 ? ripple.getDrawable(0) : null;
                tintDrawable(under, tint, false);
            } else if (mutated instanceof InsetDrawable) {
                tintDrawable(((InsetDrawable) mutated).getDrawable(), tint, false);
            } else {
                // A solid color gets both the tint and the color. Any other drawable gets an
                // SRC_IN filter, which paints the tint over its opaque area.
                if (mutated instanceof ColorDrawable) {
                    ColorDrawable cd = (ColorDrawable) mutated;
                    cd.setTint(tint);
                    cd.setColor(tint);
                } else {
                    mutated.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }

    public static String hostAddressOf(Socket socket) {
        return socket.getInetAddress().getHostAddress();
    }

    public static byte[] encryptBlock(int cipher, byte[] data, int offset, int len) {
        // Mirror of decryptBlock: cipher 0 copies and unknown ids raise code 500. Otherwise input
        // goes in buffer, process(1) runs, and data is the result. A CodedException from process
        // reaches the caller, unlike in encryptTo.
        if (cipher == 0) return ByteUtil.copyRange(data, offset, len);
        int cipherMode = blockSizeFor(cipher);
        if (cipherMode == -1) throw new CodedException(null, 500, decodeAt("", 129, 28, 121));
        CryptoBlock s = new CryptoBlock(null, new Object());
        s.buffer = ByteUtil.copyRange(data, offset, len);
        s.mode = cipherMode;
        s.process(1);
        return s.data;
    }

    public static void applyStyle(StyleSource s, TextView tv, TextViewUtils.HeaderKind header) {
        // Values for the specific kind win. When one is missing, INFO_HEADER falls back to the
        // header color and font, and every other kind to the general text color and font.
        // Background and padding have no fallback, and alignment is never set.
        String bg = s.getTextColorFor(header);
        if (bg == null) bg = (header == TextViewUtils.HeaderKind.INFO_HEADER) ? s.getHeaderTextColor() : s.getTextColor();
        String ibg = s.getBackgroundColorFor(header);
        String font = s.getTextFontNameFor(header);
        if (font == null) font = (header == TextViewUtils.HeaderKind.INFO_HEADER) ? s.getHeaderTextFontName() : s.getTextFontName();
        int size = colorFor(s, header);
        int alignment = -1;
        int[] padding = s.getPaddingFor(header);
        applyTextStyle(tv, bg, ibg, font, size, alignment, padding);
    }

    public static int colorFor(StyleSource t, TextViewUtils.HeaderKind type) {
        // Returns a font size: the value for the kind, else the header size for INFO_HEADER, else
        // the general text size.
        Integer col = t.getTextFontSizeFor(type);
        if (col == null) col = (type == TextViewUtils.HeaderKind.INFO_HEADER) ? t.getHeaderTextFontSize() : t.getTextFontSize();
        return col;
    }

    /**
     * Read chunk for copyStreamLarge, 256 KiB.
     */
    private static final int buffer262144 = 256 * 1024;

    /**
     * Same loop as copyStream, with a larger buffer and error code 0x68; the stream stays open.
     */
    public static void copyStreamLarge(InputStream stream, TextBuffer2 out) {
        byte[] buffer = new byte[buffer262144];
        try {
            while (true) {
                int count = stream.read(buffer);
                if (count <= 0) break;
                out.appendBytes(buffer, count);
            }
        } catch (IOException e) {
            throw new CodedException(null, 0x68, decodeAt("", 185, 31, 96) + CodedException.messageOf(e));
        }
    }

    public static void tokenizeInto(String value, StringList list) {
        DelimTokenizer st = new DelimTokenizer();
        st.setInput(value, "");
        // With returnDelims false, only tokens are appended to list, in order; entries already in
        // list stay.
        st.returnDelims = false;
        while (st.hasMoreTokens()) list.add(st.nextToken());
    }

    /**
     * Parses an EC key from the connection end through RecordParser and adds it, with flag true,
     * to a new register's control.
     */
    public static DualRegister buildRegister(ConnectionEnd length) {
        DualRegister meta = new DualRegister();
        EcKeyData x = RecordParser.parseEcKey(length);
        meta.control.addKey(x, true);
        return meta;
    }

    /**
     * Same forwarding to decodeAt as decodeSlice.
     */
    public static String decodeRange(int offset, int len, int key) {
        return decodeAt("", offset, len, key);
    }

    public static String stackTraceOf(Exception e) {
        StringWriter w = new StringWriter();
        PrintWriter p = new PrintWriter(w);
        e.printStackTrace(p);
        // Gives the localized message, a CRLF, then the full printed trace; a null message appears
        // as "null" through string concatenation.
        return e.getLocalizedMessage() + "\r\n" + w.toString();
    }

    /**
     * Checks the night bit of the app context's current configuration. A missing context or any
     * exception gives false.
     */
    public static boolean isNightMode() {
        Context ctx = IpWorksSdk.instance.appContext;
        if (ctx == null) return false;
        try {
            return (ctx.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null or empty string returns true, so callers needing a non-empty name must check that
     * themselves. Example: "a-b_1" passes and "a.b" fails.
     */
    public static boolean isSafeName(String name) {
        int _len = name == null ? 0 : name.length();
        for (int ii = 0; ii < _len; ii++) {
            char ch = name.charAt(ii);
            boolean valid = ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || (ch == '-') || (ch == '_'));
            if (valid) continue;
            return false;
        }
        return true;
    }

    public static Integer parseColor(String value) {
        // Only values starting with '#' reach Color.parseColor, which takes #RRGGBB and #AARRGGBB
        // forms. Named colors and malformed hex give null, which callers treat as no change.
        if (value != null && value.length() > 0 && value.charAt(0) == '#') {
            try {
                return Color.parseColor(value);
            } catch (Exception ignored) {
                return null;
            }
        }
        return null;
    }

    public static String headerName(String field) {
        // Empty fields and folded continuation lines have no name. Otherwise the text before the
        // first colon is returned untrimmed, or the whole field when there is no colon. Example:
        // "Host: x" gives "Host".
        if (field.length() == 0 || isSpaceOrTab(field.charAt(0))) return "";
        int colon = field.indexOf(':');
        return field.substring(0, colon != -1 ? colon : field.length());
    }

    public static String headerValue(String field) {
        // Continuation lines starting with a space or tab, and empty fields, are returned whole.
        if (field.length() == 0 || isSpaceOrTab(field.charAt(0))) return field.substring(0);
        int colon = field.indexOf("");
        if (colon != -1) return field.substring(colon + 2);
        colon = field.indexOf(':');
        return colon == -1 ? "" : field.substring(colon + 1);
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. The declared
        // RuntimeException return lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
