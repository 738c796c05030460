package app.text;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;
import android.content.pm.PackageManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Arrays;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;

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

    /**
     * Checks whether any of the given packages, or of the built-in list, is installed.
     * Reports the index of the first match.
     *
     * @param context        Context
     * @param extraPackages  packages provided by the caller, may be null
     * @return true if one of the packages is installed
     */
    public static boolean checkInstalled(Context context, List<String> extraPackages) {
        List<String> riskyAppsMap = new ArrayList<>();
        if (extraPackages != null) riskyAppsMap.addAll(extraPackages);

        // Extending the list
        riskyAppsMap.addAll(getStrings());

        boolean foundRootOuter = false;
        final int[] i = {0};
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
            outer:
            for (ApplicationInfo appInfo : installedApps) {
                for (String riskyApp : riskyAppsMap) {
                    if (appInfo.packageName.equals(riskyApp)) {
                        foundRootOuter = true;
                        i[0] = riskyAppsMap.indexOf(riskyApp);
                        break outer;
                    }
                }
            }
        }

        if (foundRootOuter) {
            report("" + i[0]);
        }

        return foundRootOuter;
    }

    /**
     * Checks whether the package name found for this app is one of the given packages.
     *
     * @param context           Context
     * @param packagesProvided  packages provided by function args, may be null
     * @param useDefaultPackage whether to add the built-in package to the list
     * @return true if detected
     */
    public static boolean checkInstalledWithExtra(Context context, List<String> packagesProvided, boolean useDefaultPackage) {
        List<String> packages = new ArrayList<>();
        if (packagesProvided != null) packages.addAll(packagesProvided);
        if (useDefaultPackage)
            packages.addAll(Collections.singletonList(StringDecoder2.decode("", 2065, 19, 119)));

        boolean result = false;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            report("");
        } else {
            String storeName = PackageSource.findPackageName(context, packageManager);

            if (storeName == null || storeName.isEmpty()) {
                report("");
            } else {
                for (String storePackage : packages) {
                    if (storePackage.equals(storeName)) {
                        result = true;
                        break;
                    }
                }
                if (!result) report("");
            }
        }

        return result;
    }

    // Returns a fixed list of decoded strings.
    public static List<String> getStrings() {
        return Arrays.asList(new String[]{StringDecoder2.decode("", 1587, 22, 34), StringDecoder2.decode("", 1609, 32, 71), StringDecoder2.decode("", 1641, 20, 23)});
    }

    public static boolean hooked;

    public static boolean isHooked() {
        try {
            throw new Exception("");
        } catch (Exception e) {
            StackTraceElement[] traces = e.getStackTrace();
            String blacked = StringDecoder2.decode("", 1393, 34, 22);
            List<String> stringlist = getStrings();
            int blackedCount = 0;
            for (StackTraceElement stringTrace : traces) {
                for (String str : stringlist) {
                    if (stringTrace.getClassName().startsWith(str)) {
                        report("");
                        return true;
                    }
                }
                // one frame of this class is tolerated, a second one counts as a hit
                if (blacked.equals(stringTrace.getClassName()) && ++blackedCount == 2) {
                    return true;
                }
            }

            String[] taintedApps = new String[]{StringDecoder2.decode("", 1486, 36, 117), StringDecoder2.decode("", 1522, 36, 49)};
            for (String taintedApp : taintedApps) {
                try {
                    Class.forName(taintedApp);
                    return true;
                } catch (Exception ignored) {
                }
            }

            Set<String> libraries = new HashSet<>();

            String mapsName = StringDecoder2.decode("", 1427, 6, 104) + android.os.Process.myPid() + StringDecoder2.decode("", 1433, 5, 15);
            try (BufferedReader reader = new BufferedReader(new FileReader(mapsName))) {
                String black_root2 = StringDecoder2.decode("", 1438, 5, 96);
                String black_root3 = StringDecoder2.decode("", 1443, 3, 38);
                String black_root4 = StringDecoder2.decode("", 1446, 4, 24);
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.toLowerCase().contains(black_root2)) {
                        return true;
                    }
                    if (line.endsWith(black_root3) || line.endsWith(black_root4)) {
                        libraries.add(line.substring(line.lastIndexOf(" ") + 1));
                    }
                }

                String black_root5 = StringDecoder2.decode("", 1450, 20, 74);
                String black_root6 = StringDecoder2.decode("", 1470, 16, 45);
                for (String library : libraries) {
                    if (library.contains(black_root5) || library.contains(black_root6)) {
                        return true;
                    }
                }

            } catch (Exception ex) {
                return false;
            }
            return false;
        }
    }
}
