package app.text;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceIntegrity {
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

}
