package app.text;

import java.util.regex.Matcher;

/**
 * A regex pattern scanner. Call {@link #find()} to advance to the next
 * match; {@link #found} holds whether a match was found after the last {@link #reset()}.
 */
public class RegexScanner {
    public int position = 0;
    public boolean found = false;

    public Matcher matcher;
   

    public RegexScanner(String input, Matcher matcher) {
        this.matcher = matcher;
        reset();
    }

    public void reset() {
        if ( matcher != null ) matcher.reset();
        this.position = 0;
        this.found = find();
    }

    /** Advances to the next match; on success updates {@link #position} to the match end. */
    public boolean find() {
        boolean f = false;
        
        if ( matcher != null ) {
        	f = matcher.find();
        
        	if ( f ) {
        		matcher.start();
        		position = matcher.end();
        	}
        }
        
        return f;
    }

    

}
