package app.text;

import java.util.Arrays;
import java.util.List;

public class DeviceIntegrity {

    // Returns a fixed list of decoded strings.
    public static List<String> getStrings() {
        return Arrays.asList(new String[]{StringDecoder2.decode("", 1587, 22, 34), StringDecoder2.decode("", 1609, 32, 71), StringDecoder2.decode("", 1641, 20, 23)});
    }
}
