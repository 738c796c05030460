/*
 * Reads a brace-closed option list from the shared pattern context, starting with a character the
 * caller already consumed and advancing context.pointer one character at a time. A three-state
 * machine splits on commas, trims unquoted options, keeps quoted ones verbatim and resolves
 * backslash escapes through the escape handler. The closing brace emits one token and returns the
 * context to literal state; running out of input first throws ScanException.
 */
package pattern.nodes;

import ch.qos.logback.core.spi.ScanException;

import escape.DefaultEscapeHandler;
import escape.EscapeHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Tokenizes the option string into a list of strings
 * of form OPTION (COMMA OPTION) *
 */
public class OptionTokenizer {

    static final int EXPECTED_STATE = 0;
    static final int UNQUOTED_STATE = 1;
    static final int QUOTED_STATE = 2;

    public final PatternContext context;
    public final int length;
    public final String pattern;

    public final EscapeHandler escaper;
    /**
     * Starts at EXPECTED_STATE; quoteChar remembers which quote opened the current quoted option.
     */
    public int state = EXPECTED_STATE;
    public char quoteChar;

    public OptionTokenizer(PatternContext pc) {
        this(pc, new DefaultEscapeHandler());
    }

    public OptionTokenizer(PatternContext pc, EscapeHandler escaper) {
        this.context = pc;
        this.pattern = pc.pattern;
        this.length = pc.patternLength;
        this.escaper = escaper;
    }

    /**
     * For example, firstChar x followed by ,'y z'} at the pattern's end: x opens an unquoted
     * option, the comma stores x, the quote opens y z, the closing quote stores it, and the final
     * brace emits [x, y z].
     */
    public void tokenize(char firstChar, List<Token> tokenList) throws ScanException {
        StringBuffer buf = new StringBuffer();
        List<String> optionList = new ArrayList<String>();

        char c = firstChar;
        while (context.pointer < length) {
            switch (state) {
                case EXPECTED_STATE :
                    switch (c) {
                        // A comma seen while expecting an option is skipped, so a,,b yields only a
                        // and b.
                        case ',':
                            // do nothing
                            break;
                        case '}':
                            addToken(tokenList, optionList);
                            return;
                        case '\'':
                        case '\"':
                            state = QUOTED_STATE;
                            quoteChar = c;
                            break;
                        case '\t':
                        case '\n':
                        case '\r':
                        case ' ':
                            break;
                        default:
                            buf.append(c);
                            state = UNQUOTED_STATE;
                    }
                    break;
                case UNQUOTED_STATE:
                    switch (c) {
                        case ',':
                            String val = buf.toString().trim();
                            optionList.add(val);
                            buf.setLength(0);
                            state = EXPECTED_STATE;
                            break;
                        case '}':
                            val = buf.toString().trim();
                            optionList.add(val);
                            addToken(tokenList, optionList);

                            return;
                        default:
                            buf.append(c);
                    }
                    break;
                case QUOTED_STATE:
                    if (c == quoteChar) {
                        String val = buf.toString();
                        optionList.add(val);
                        buf.setLength(0);
                        state = EXPECTED_STATE;
                    } else if (c == '\\') {
                        // The backslash consumes the next pattern character and lets the escape
                        // handler decide what to append, passing the opening quote as the escape
                        // set.
                        appendEscaped(String.valueOf(quoteChar), buf);
                    } else {
                        buf.append(c);
                    }
                    break;
            }

            // The next character is read after processing, so the last character of the pattern is
            // left for the check after the loop.
            c = pattern.charAt(context.pointer);
            context.pointer++;
        }

        // A trailing brace finishes the list, but a brace reached inside quotes, or input ending
        // on any other character, is an error.
        if (c == '}') {
            switch (state) {
                case EXPECTED_STATE:
                    addToken(tokenList, optionList);
                    return;
                case UNQUOTED_STATE:
                    String val = buf.toString().trim();
                    optionList.add(val);
                    addToken(tokenList, optionList);
                    return;
                default:
                    throw new ScanException(
                            "Unexpected end of pattern string in OptionTokenizer");
            }
        } else {
            throw new ScanException(
                    "Unexpected end of pattern string in OptionTokenizer");
        }
    }

    public void appendEscaped(String escapeChars, StringBuffer buf) {
        // At the pattern's end the backslash is dropped and nothing is appended.
        if (context.pointer < length) {
            char next = pattern.charAt(context.pointer++);
            escaper.escape(escapeChars, buf, next, context.pointer);
        }
    }

    public void addToken(List<Token> tokenList, List<String> strList) {
        tokenList.add(new Token(1006, strList));
        // Returns the shared context to literal scanning once the option list ends.
        context.state = PatternContext.TokenizerState.LITERAL_STATE;
    }
}
