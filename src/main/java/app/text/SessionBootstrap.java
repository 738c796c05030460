package app.text;

/**
	Sets up a NullCipher session as the active prober and turns off
	its reporter's verbose output.
*/
public class SessionBootstrap extends CompositeCharsetProber {

	public NullCipher session;
	
	public SessionBootstrap() {
		session = new NullCipher();
		
		state.label = FrameNames.text05;
		
		activeProber = session;

		session.reporter.setVerbose(false);
		
		session.state.label = FrameNames.text48;
		
	}
}
