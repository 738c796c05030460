/*
 * Renders the inherited data as text: decoded labels around its length and its ByteUtil encoding.
 */
package app.text;

public class LengthReport extends CompressedBlock {

    public LengthReport() {
        // Each new report starts with total at zero.
        total = 0;
    }

    @Override
    public String toString() {
        String data_string = "";

        data_string += ThreeDsUtils.decode("", 838, 20, 61) + data.length + ThreeDsUtils.decode("", 858, 11, 23) + ByteUtil.encode(data) + "";

        return "" + data_string;
    }
}
