package app.text;

/**
 * A {@link SyncTask} that forwards log events to a {@link LogSink}, if one was given.
 */
public class ForwardingLogger extends SyncTask {
    public LogSink listener6 = null;
    public ForwardingLogger(Object listener, Object queue) {
        super(listener, queue);
        this.listener6 = (LogSink) listener;
    }
    @Override
    public void fireLog(int level, String code, String text) {
    	if ( listener6 != null ) listener6.fireLog( level, code, text );
    }
    @Override
    public void notify(int type, String description) {
    	if ( listener6 != null ) listener6.notify( type, description );
    }
    
    @Override
    public void reject(int type, String description) {
    	if ( listener6 != null ) listener6.reject( type, description );
    }
}
