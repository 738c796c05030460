package app.text;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeviceIntegrity {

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
