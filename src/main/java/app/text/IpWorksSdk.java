/*
 * Implements the service provider lifecycle as one shared instance. initialize validates its
 * input, builds the client configuration and session, loads configuration issues as warnings, and
 * merges them with collected entries into the session's warning entries before setting the
 * initialized flag. Every other public operation calls ensureInitialized first, so initialize must
 * succeed before createTransaction, getSDKVersion, getWarnings or cleanup. createTransaction opens
 * the session core once, prepares its engine, loads the warning entries and applies the session
 * tag. cleanup releases those entries, clears session references and resets the flag so initialize
 * can run again.
 */
package app.text;

import android.content.Context;
import android.os.Looper;

import com.nsoftware.ipworks3ds.sdk.exception.InvalidInputException;
import com.nsoftware.ipworks3ds.sdk.exception.SDKAlreadyInitializedException;
import com.nsoftware.ipworks3ds.sdk.exception.SDKNotInitializedException;

import auth2.ChallengeHandler;
import auth2.DialogDefaults;
import auth2.ParameterTable;
import auth2.PaymentResult;
import auth2.SdkCallback;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ui.TextViewUtils;

public class IpWorksSdk implements ThreeDs2ServiceProvider {
    /**
     * Shared instance; the warning-code mapping in initialize calls setLevel on it rather than on
     * this.
     */
    public static final IpWorksSdk instance = new IpWorksSdk();
    public static final Charset utf8Charset = StandardCharsets.UTF_8;

    /**
     * Tags passed to SessionManager.log by the three log methods below, each decoded once at class
     * load.
     */
    public static final String defaultLogTag = ThreeDsUtils.decodeString("", 0, 7, 50);
    public static final String traceLogTag = ThreeDsUtils.decodeString("", 7, 10, 94);
    public static final String errorLogTag = ThreeDsUtils.decodeString("", 17, 8, 79);
    /**
     * Set only as the last step of initialize and cleared at the end of cleanup; every public
     * entry point checks it.
     */
    public boolean initialized;
    public Context appContext;
    public ClientConfig config;
    public TextViewUtils listener;
    public SdkCallback sdkCallback;
    public SessionManager session;
    /**
     * Configuration issues from ConfigLoader; null before initialize, after cleanup, or when the
     * loader yields none.
     */
    public List<PaymentResult> warnings;
    public CallbackForwarder errorHandler;

    public IpWorksSdk() {
        initialized = false;
    }

    /**
     * Creates the forwarder lazily, so handleError works even if none was assigned.
     */
    public CallbackForwarder getErrorHandler() {
        if (errorHandler == null) {
            errorHandler = new CallbackForwarder(null);
        }
        return errorHandler;
    }

    public final void ensureInitialized() {
        if (!initialized)
            throw new SDKNotInitializedException(ThreeDsUtils.decodeString("", 149, 31, 22));
    }

    public void handleError(CodedException error) {
        // The numeric code becomes a string by concatenation, e.g. code 5 gives "5".
        ErrorDetail errorDetail = new ErrorDetail(error.code + "", error.getMessage());
        getErrorHandler().runtimeError(errorDetail);
    }

    public void setLevel(int level, int level2) {
        // no-op
    }

    public void logDebug(String msg) {
        // Messages are dropped while session is null, i.e. before initialize.
        if (session != null) {
            session.log(1, msg, defaultLogTag);
        }
    }

    public void logVerbose(String msg) {
        if (session != null) {
            session.log(1, msg, traceLogTag);
        }
    }

    public void logError(String msg) {
        if (session != null) {
            session.log(1, msg, errorLogTag);
        }
    }

    @Override
    public void cleanup(Context appContext) {
        ensureInitialized();
        logDebug(ThreeDsUtils.decodeString("", 137, 12, 64));

        // Clears the bitmap cache shared with AuthActivity before tearing down the session.
        AuthActivity.bitmapCache.clear();
        listener = null;
        warnings = null;

        SdkCore core = session.core;
        if (core != null) {
            // A failure of this last core command is ignored so shutdown and resource release
            // still happen.
            try {
                core.sendCommand(ThreeDsUtils.decodeString("", 152, 19, 98));
            } catch (Exception e) {
                // ignored during shutdown
            }
        }
        session.shutdown();
        List<WarningEntry> entries = session.warningEntries;
        if (entries != null) {
            // Each entry's primary and secondary resources are released before the list is cleared
            // and nulled, so a later createTransaction has no entries to load.
            for (int i = 0, size = entries.size(); i < size; i++) {
                ResourcePair resources = session.warningEntries.get(i).resources;
                resources.primary.release();
                resources.secondary.release();
            }
            session.warningEntries.clear();
            session.warningEntries = null;
        }
        // Drops the session's references while the session object itself stays assigned.
        session.uiSettings = null;
        session.config = null;
        session.sessionTag = null;
        session.context = null;

        // Reset last, so a later initialize call does not throw SDKAlreadyInitializedException.
        initialized = false;
        this.appContext = null;
    }

    @Override
    public ChallengeHandler createTransaction(String directoryServerId, String messageVersion) {
        ensureInitialized();
        session.ensureConnected();
        try {
            SdkCore core = session.core;
            try {
                // The opened flag makes the core open only once, even across several transactions.
                if (!core.opened) {
                    core.open();
                    core.opened = true;
                }
                core.engine.prepare();
            } catch (EngineException e) {
                // Engine failures are wrapped twice: as CodedException here, then as
                // SdkRuntimeError by the outer catch.
                throw new CodedException(e);
            }
            List<WarningEntry> entries = session.warningEntries;
            // Entries reach the engine store only when at least one exists; the list is cleared
            // first so earlier entries are replaced.
            if (entries != null && entries.size() > 0) {
                EntryList entryList = new EntryList(session.core.engine.entryStore, false);
                entryList.clear();
                entryList.addAll(session.warningEntries);
            }
            SdkCore sessionCore = session.core;
            String sessionTag = session.sessionTag;
            try {
                sessionCore.engine.options.apply(sessionTag);
            } catch (EngineException e) {
                throw new CodedException(e);
            }
        } catch (CodedException e) {
            throw new SdkRuntimeError(e);
        }
        AuthChallengeHandler handler = new AuthChallengeHandler(directoryServerId, messageVersion);
        return handler;
    }

    @Override
    public String getSDKVersion() {
        ensureInitialized();
        session.ensureConnected();

        return session.core.getVersion();
    }

    @Override
    public List<PaymentResult> getWarnings() {
        ensureInitialized();
        // Returns a fresh copy each time, so callers cannot change the stored list; an empty list
        // when there are none.
        if (warnings == null)
            return new ArrayList<>();

        return new ArrayList<>(warnings);
    }

    @Override
    public void initialize(Context context, ParameterTable parameters, String runtimeLicense, TextViewUtils listener,
                           DialogDefaults uiCustomization, SdkCallback errorCallback) {
        // Checks run in order (already initialized, null parameters, null context) before any
        // field is assigned.
        if (initialized) {
            throw new SDKAlreadyInitializedException();
        }
        if (parameters == null) {
            throw new InvalidInputException(ThreeDsUtils.decodeString("", 25, 35, 60));
        }
        if (context == null) {
            throw new InvalidInputException(ThreeDsUtils.decodeString("", 60, 37, 3));
        }

        appContext = context;
        config = new ClientConfig(parameters);

        this.listener = listener;

        session = new SessionManager(context, uiCustomization, config);

        // Loads configuration through the application context rather than the passed context.
        warnings = new ConfigLoader(context.getApplicationContext(), config).configIssues;

        // map specific warning codes to levels
        if (warnings != null) {
            // Each of four known codes triggers a setLevel call with a fixed pair; other codes are
            // only kept as warnings.
            for (int i = 0, length = warnings.size(); i < length; i++) {
                String code = warnings.get(i).getCode();
                if (ConfigLoader.keyOne.equals(code)) {
                    instance.setLevel(3, 1);
                } else if (ConfigLoader.keyTwo.equals(code)) {
                    instance.setLevel(3, 2);
                } else if (ConfigLoader.keyThree.equals(code)) {
                    instance.setLevel(3, 5);
                } else if (ConfigLoader.keyFour.equals(code)) {
                    instance.setLevel(2, 7);
                }
            }
        }

        List<PaymentResult> loadedWarnings = warnings;
        // Ensures the core exists before its version is read for the collector.
        session.ensureConnected();
        ClientConfig sessionConfig;
        WarningCollector collector = new WarningCollector(context, sessionConfig = session.config,
                session.sessionTag, session.core.getVersion());
        ArrayList<WarningEntry> entries = new ArrayList<>();
        // Fills the lowercase name list from the session config only if the collector has none,
        // e.g. "Alpha" becomes "alpha".
        if (collector.lowerNames == null && sessionConfig != null) {
            List<String> names = sessionConfig.names;
            collector.lowerNames = new ArrayList<>();
            for (String name : names) {
                collector.lowerNames.add(name.toLowerCase());
            }
        }
        collector.collect(entries);
        if (loadedWarnings != null) {
            for (PaymentResult warning : loadedWarnings) {
                // Each configuration warning is also added as an entry with its code, a null
                // second argument and the fixed values 2 and 3.
                entries.add(new WarningEntry(warning.getCode(), null, 2, 3));
            }
        }
        session.warningEntries = entries;

        if (config.enableLogging) {
            // Installed only when logging is enabled; it replaces the process-wide default
            // handler.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread thread, Throwable error) {
                    String msg = ThreeDsUtils.decodeString("", 97, 26, 66) + error.getLocalizedMessage() + ThreeDsUtils.decodeString("", 123, 14, 113);
                    StackTraceElement[] stackTrace = error.getStackTrace();
                    // Appends each stack frame on its own line after the message.
                    for (int i = 0; i < stackTrace.length; i++) {
                        msg += stackTrace[i].toString() + "\n";
                    }
                    logError(msg);

                    // Exits with status 2 only when the crash is on the main thread; other threads
                    // only log.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        System.exit(2);
                    }

                }
            });
        }

        // Set only after every step succeeds, so an earlier throw leaves the flag false though
        // fields already assigned stay set.
        initialized = true;

    }

}
