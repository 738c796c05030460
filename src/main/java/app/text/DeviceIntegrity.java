package app.text;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;

public class DeviceIntegrity {
    /**
     * Returns {@code true} if the app is hooked, built debuggable or has a debugger attached.
     */
    public static boolean isTampered(Context context) {
        boolean tampered = isHooked()
                || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                || android.os.Debug.isDebuggerConnected();
        if (tampered) {
            report("");
        }
        return tampered;
    }

    /** Forwards a line to the host's logger (no-op without a logger or when the log level is below 2). */
    public static void report(String line) {
        TimerConfig session = IpWorksSdk.instance.session;
        if (session == null
                || session.logger == null || session.logLevel < 2) {
            return;
        }
        try {
            session.logger.fireLog(2, line, "");
        } catch (Exception ignore) {
        }
    }

    /** {@code true} when {@link Build#TAGS} contains the decoded marker. */
    public static boolean hasFlaggedBuildTags() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains(StringDecoder.decode("",
                1558, 9, 34))) {
            report("");
            return true;
        }
        return false;
    }

    public static boolean detected;
}
