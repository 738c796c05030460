/*
 * Manages one TunnelClient session and a persistent instance id. Construction creates the session,
 * sends configured host-name entries in two passes around a configuration query, reads a numeric
 * log level, sets the session mode, then loads or creates the instance id. That id is kept in
 * private shared preferences with the app version name, the session name and a signature returned
 * by a session query, and it is reused only when all four agree. Most other members read or write
 * fields of the session handle; many return an empty string or do nothing while the session is
 * null, and some call ensureConnected first to rebuild it from the config.
 */
package app.text;

import android.content.Context;
import android.content.SharedPreferences;

import com.nsoftware.ipworks3ds.sdk.exception.InvalidInputException;
import com.nsoftware.ipworks3ds.sdk.exception.SDKRuntimeException;

import auth2.DialogDefaults;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Wraps a tunnel client session and keeps a signed instance id in the shared preferences.
 */
public class SessionManager implements ChangeListener {

    public Context context;
    /**
     * Built from the constructor's config; setRegion draws address lists, the resolved value and
     * builtin names from it.
     */
    public CodeTable regions;
    public final DialogDefaults logger;
    /**
     * Set in initialize from a session query; log() forwards only messages whose level is at most
     * this value.
     */
    public int logLevel;
    /**
     * Becomes null after disconnect; ensureConnected and the methods that call it create a new
     * one.
     */
    public TunnelClient session;
    public List<CodecConfig> items;
        public ClientConfig config;
        public String instanceId;

    /**
     * The config must be assigned before initialize, because applyEntries reads its host names,
     * and the session must exist before the instance id is loaded.
     */
    public SessionManager(Context c, DialogDefaults logger, ClientConfig hint) {
        this.context = c;
        this.logger = logger;
        this.config = hint;
        this.regions = new CodeTable(hint);
        this.initialize(c, hint.getBaseUrl());
        this.instanceId = loadOrCreateInstanceId();
    }

    /**
     * CONFIG_KEY is appended to the configuration query in initialize; the other constants name
     * the preference file and the four entries that loadOrCreateInstanceId reads and writes
     * together.
     */
    public static final String CONFIG_KEY = ThreeDsUtils.decode("",
0, 29, 122);
    public static final String PREFS_NAME = ThreeDsUtils.decode("",
29, 23, 35);
    public static final String INSTANCE_ID_KEY = ThreeDsUtils.decode("",
52, 19, 29);
    public static final String DEVICE_ID_KEY = ThreeDsUtils.decode("",
71, 21, 115);
    public static final String APP_VERSION_KEY = ThreeDsUtils.decode("",
92, 21, 68);
    public static final String SIGNATURE_KEY = ThreeDsUtils.decode("",
113, 21, 11);

    /**
     * The entries that carry the fixed prefix are sent before the configuration query and the rest
     * after it, so each configured entry is queried once per initialize.
     */
    public final void initialize(Context c, String url) {

        session = new TunnelClient(c, url);
        applyEntries(true);

        // The listener is assigned while holding the locks of both this manager and the new
        // session.
        synchronized (this) {
            synchronized (session) {
                session.listener = this;
            }
        }

        try {
            session.query(ThreeDsUtils.decode("",
369, 19, 123) + CONFIG_KEY);
        } catch (CodedException e) {
            throw new WrappedSdkException(e);
        }
        applyEntries(false);

        try {
            // A reply that is not a number leaves logLevel unchanged, while a session failure
            // still propagates wrapped.
            logLevel = Integer.parseInt(session.query(ThreeDsUtils.decode("",
388, 8, 87)));
        } catch (CodedException e) {
            throw new WrappedSdkException(e);
        } catch (NumberFormatException e) {}
        try {
            // Mode 1 is used when redirects are enabled and mode 3 otherwise.
            if(config.enableRedirects) {
                session.setMode(1);
            } else {
                session.setMode(3);
            }
        } catch (CodedException e) {
            throw new WrappedSdkException(e);
        }
    }

    /**
     * For example, with entries true only the prefixed host names are queried, and with false only
     * the others. A failing query stops the loop with an exception naming the entry, and entries
     * sent before it stay applied.
     */
    public final void applyEntries(boolean entries) {
        if(config.hostNames == null) {
            return;
        }
        for(String entry : config.hostNames) {
            if(entries == entry.startsWith(ThreeDsUtils.decode("",
332, 4, 81))) {
                try {
                    session.query(entry);
                } catch (CodedException e) {
                    throw new InvalidInputException(ThreeDsUtils.decode("",
336, 33, 94) + entry, e);
                }
            }
        }
    }

    /**
     * The version name falls back to an empty string when the package lookup fails, and that empty
     * string is then stored and compared like any other version.
     */
    public final String loadOrCreateInstanceId() {
        String ver;
        try {
            ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            ver = "";
        }
        ensureConnected();
        String dev = session.getName();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(INSTANCE_ID_KEY, null);
        String storedVer = prefs.getString(APP_VERSION_KEY, null);
        String storedDev = prefs.getString(DEVICE_ID_KEY, null);
        String storedSig = prefs.getString(SIGNATURE_KEY, null);
        // Reuse requires the stored version and session name to equal the current ones and the
        // recomputed signature to equal the stored one.
        if(storedVer != null && storedDev != null && ver.equals(storedVer) && dev.equals(storedDev)) {
            if(stored != null && storedSig != null && computeSignature(stored, storedVer, storedDev).equals(storedSig)) {
                return stored;
            }
            // Missing id or signature mismatch - clear all state.
            prefs.edit().remove(INSTANCE_ID_KEY).commit();
            prefs.edit().remove(APP_VERSION_KEY).commit();
            prefs.edit().remove(DEVICE_ID_KEY).commit();
            prefs.edit().remove(SIGNATURE_KEY).commit();
            // Because all entries were removed, the next call finds no stored version and takes
            // the creation path below.
            throw new SDKRuntimeException(ThreeDsUtils.decode("",
396, 25, 17));
        }
        // Reached on first run or after the version or session name changed, e.g. after an app
        // update; all four entries are overwritten without an exception.
        String value = UUID.randomUUID().toString().toLowerCase();
        String signature = computeSignature(value, ver, dev);
        prefs.edit().putString(INSTANCE_ID_KEY, value).commit();
        prefs.edit().putString(APP_VERSION_KEY, ver).commit();
        prefs.edit().putString(DEVICE_ID_KEY, dev).commit();
        prefs.edit().putString(SIGNATURE_KEY, signature).commit();
        return value;
    }

    /**
     * The payload is a fixed prefix followed by key, version and name with no separators, and the
     * session's reply to that query is used as the signature. A failed query becomes an
     * SDKRuntimeException without the original cause.
     */
    public final String computeSignature(String key, String version, String name) {
        StringBuilder builder = new StringBuilder();
        builder.append(ThreeDsUtils.decode("",
421, 20, 90));
        builder.append(key);
        builder.append(version);
        builder.append(name);
        String payload = builder.toString();
        try {
            return session.query(payload);
        } catch (CodedException e) {
            throw new SDKRuntimeException(ThreeDsUtils.decode("",
441, 39, 46));
        }
    }

    /**
     * Rebuilds from config.baseUrl, while the constructor passes the config's getBaseUrl() result.
     */
    public void ensureConnected() {
        if (session == null) {
            initialize(context, config.baseUrl);
        }
    }

    public String getServerName() {
        if (session == null) return "";
        return session.handle.primaryAddr.value.toString();
    }

    public String getStatusText() {
        if (session == null) return "";
        return session.handle.statusText.value.toString();
    }

    public String getProductName() {
        if (session == null) return "";
        return session.handle.productName.value.toString();
    }

    public void setSender(String prefix) throws CodedException {
        if (session != null) {
            try { session.handle.sessionKey.setValue(prefix); } catch (EngineException e) { throw new CodedException(e); }
        }
    }

    public void setAuthToken(String region) throws CodedException {
        if (session != null) {
            try { session.handle.bindAddress.setValue(region); } catch (EngineException e) { throw new CodedException(e); }
        }
    }

    /**
     * Unlike setTimeout, failures here are swallowed and the call returns normally.
     */
    public void setRetryCount(int attempts) {
        if (session != null) {
            try {
                try { session.handle.retryCount = attempts; } catch (EngineException e) { throw new CodedException(e); }
            } catch (CodedException e) {
                // ignore
            }
        }
    }

    public void setTimeout(int t) throws CodedException {
        if (session != null) {
            try { session.handle.timeout = t; } catch (EngineException e) { throw new CodedException(e); }
        }
    }

    /**
     * Returns 300 when the query fails, the reply is not a number, or the session is null, since
     * every exception is caught.
     */
    public int getTimeout() {
        int out = 300;
        try {
            out = Integer.parseInt(session.query(ThreeDsUtils.decode("",
186, 22, 124)));
        } catch (Exception e) {}
        return out;
    }

    /**
     * Three fixed state strings map to 0, 1 and 2; any other reply gives -1, and isReady accepts
     * only 2.
     */
    public int getConnectionState() {
        ensureConnected();
        String state = session.handle.readState();
        if(ThreeDsUtils.decode("",
171, 5, 102).equals(state)) return 0;
        if(ThreeDsUtils.decode("",
176, 5, 22).equals(state)) return 1;
        if(ThreeDsUtils.decode("",
181, 5, 14).equals(state)) return 2;
        return -1;
    }

    public boolean isReady() {
        return getConnectionState() == 2;
    }

    /**
     * When ready, secondaryAddr is used unless the secondary preference is set and primaryAddrAlt
     * is non-empty. Otherwise the first non-empty of primaryAddrAlt and secondaryAddr is returned,
     * else fallbackAddr.
     */
    public String getPrimaryAddress() {
        ensureConnected();
        if(isReady()) {
            String out = session.handle.secondaryAddr.value.toString();
            if(ThreeDsUtils.isSecondaryPreferred()) {
                String alt = session.handle.primaryAddrAlt.value.toString();
                if(alt.length() > 0) out = alt;
            }
            return out;
        }
        String out = session.handle.primaryAddrAlt.value.toString();
        if(out.length() > 0) return out;
        out = session.handle.secondaryAddr.value.toString();
        if(out.length() > 0) return out;
        return session.handle.fallbackAddr.value.toString();
    }

    /**
     * Same selection as getPrimaryAddress, using hostA, hostB and hostFallback.
     */
    public String getSecondaryAddress() {
        ensureConnected();
        if(isReady()) {
            String out = session.handle.hostA.value.toString();
            if(ThreeDsUtils.isSecondaryPreferred()) {
                String alt = session.handle.hostB.value.toString();
                if(alt.length() > 0) out = alt;
            }
            return out;
        }
        String out = session.handle.hostB.value.toString();
        if(out.length() > 0) return out;
        out = session.handle.hostA.value.toString();
        if(out.length() > 0) return out;
        return session.handle.hostFallback.value.toString();
    }

    public String sendCommand(String cmd) throws CodedException {
        if (session == null) return "";
        return session.query(cmd);
    }

    public void setPassword(String password) throws CodedException {
        if (session != null) {
            try { session.handle.region.setValue(password); } catch (EngineException e) { throw new CodedException(e); }
        }
    }

    /**
     * initialized is set only after reset returns, so reset runs before the first executed command
     * of a session object and is skipped afterwards.
     */
    public void applyCommand(String command) throws CodedException {
        if (session != null) {
            try {
                // One-time setup of the session before the first command
                if (!session.initialized) {
                    session.reset();
                    session.initialized = true;
                }
                session.handle.execute(command);
            } catch (EngineException e) { throw new CodedException(e); }
        }
    }

    /**
     * Errors from the closing query are ignored and the session is dropped either way, so getters
     * then return empty strings and ensureConnected callers build a new session.
     */
    public void disconnect() {
        if (session != null) {
            try { session.query(ThreeDsUtils.decode("",
134, 18, 95)); } catch (Exception e) {}
            session = null;
        }
    }

    /**
     * Status events are forwarded at level 1 whatever logLevel is, with the code placed directly
     * before the text.
     */
    public void onStatusEvent(StatusEvent e) {
        if(logger != null) {
            String msg = ThreeDsUtils.decode("",
496, 15, 81) + e.code + "" + e.text;
            logger.fireLog(1, msg, SdkLogger.errorLogTag);
        }
    }

    /**
     * With logLevel 2, levels 1 and 2 are forwarded and level 3 is dropped; any exception thrown
     * by the logger is caught here.
     */
    public void log(int level, String logTag, String msg) {
        if (logger != null && logLevel >= level) {
            try {
                logger.fireLog(level, logTag, msg);
            } catch (Exception ex) {
                // logging failures are ignored
            }
        }
    }

    /**
     * Handle states 1 to 7 map to the UI types in order; any other state is logged at debug level
     * and reported as INVALID.
     */
    public UiType getFieldType() {
        if(session == null) {
            return UiType.INVALID;
        }
        int state = session.handle.state;
        if(1 == state) {
            return UiType.TEXT;
        }
        if(2 == state) {
            return UiType.SINGLE_SELECT;
        }
        if(3 == state) {
            return UiType.MULTI_SELECT;
        }
        if(4 == state) {
            return UiType.OOB;
        }
        if(5 == state) {
            return UiType.HTML;
        }
        if(6 == state) {
            return UiType.HTML_OOB;
        }
        if(7 == state) {
            return UiType.INFORMATION;
        }
        SdkLogger.instance.logDebug(ThreeDsUtils.decode("",
480, 16, 117) + state);
        return UiType.INVALID;
    }

    public String getLabel() {
        if(session == null) {
            return "";
        }
        return session.handle.displayText.value.toString();
    }

    public String getDisplayText() {
        if(session == null) {
            return "";
        }
        return session.handle.summary();
    }

    /**
     * The server list is set even for a null or empty name, which then returns early. Otherwise
     * base addresses, the selected value and the filter are set in that order, each failure
     * wrapped with the name, and steps already done stay applied.
     */
    public void setRegion(String name) throws CodedException {
        ensureConnected();

        TunnelClient conn = session;
        try { conn.handle.serverList.setValue(name); } catch (EngineException e) { throw new CodedException(e); }

        if (name == null || name.length() == 0) {
            return;
        }

        try {
            // The base address list is cleared before the entries from the code table are added,
            // so it holds only that name's list.
            new SettingsHolderList(session.handle.baseAddresses, false).clear();
            List<SettingsHolder> values = regions.listFor(name);
            for (SettingsHolder v : values) {
                new SettingsHolderList(session.handle.baseAddresses, false).add(v);
            }
        } catch (CodedException e) {
            throw new WrappedSdkException(ThreeDsUtils.decode("",
236, 24, 97) + name, e);
        }

        try {
            SettingsHolder v = regions.resolve(name);
            TunnelClient c = session;
            try { c.handle.selectedValue = v.value; } catch (EngineException e) { throw new CodedException(e); }
        } catch (CodedException e) {
            throw new WrappedSdkException(ThreeDsUtils.decode("",
260, 33, 105) + name, e);
        }
        try {
            TunnelClient c = session;
            String value = null;
            Map<String, String> customNames = regions.builtins;
            if (customNames != null) {
                value = customNames.get(name);
            }
            // An empty builtin value counts as missing, and the fallback table is looked up with
            // the upper-cased name; if neither has an entry, the filter is set to null.
            if (value == null || value.length() == 0) {
                if (name.length() != 0) {
                    value = CodeTable.defaultValues.get(name.toUpperCase());
                }
            }
            try { c.handle.filter.setValue(value); } catch (EngineException e) { throw new CodedException(e); }
        } catch (CodedException e) {
            throw new WrappedSdkException(ThreeDsUtils.decode("",
293, 39, 94) + name, e);
        }
    }

    public String getHint() {
        if(session == null) {
            return "";
        }
        return session.handle.hint.value.toString();
    }
}
