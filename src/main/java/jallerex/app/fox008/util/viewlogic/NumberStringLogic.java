/*
 * Helpers for padding numeric strings and rounding floats to a number of decimals.
 */
package jallerex.app.fox008.util.viewlogic;

public class NumberStringLogic {
    public static String replenishZeroAfter(String src, int length) {
        int len_src;
        // Pads with trailing zeros, e.g. ("12", 4) gives "1200"; input of the target length or
        // longer is returned unchanged.
        if ((len_src = src.length()) < length) {
            StringBuilder sb = new StringBuilder(src);
            for (int i = len_src; i < length; ++i) {
                sb.append("0");
            }
            return sb.toString();
        } else {
            return src;
        }
    }

    //保留小数后几位
    public static float Round(float src, int position) {
        float scale = (float) Math.pow(10, position);
        // E.g. Round(3.14159f, 2): 3.14159 × 100 = 314.159, which rounds to 314 and divides back
        // to 3.14.
        return (float) Math.round(src * scale) / scale;
    }
}
