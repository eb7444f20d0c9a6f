/*
 * Bit utilities over ints: a test of whether every masked bit is set, applied across arrays to
 * replace or count, and a population count.
 */
package jallerex.app.fox008.util.viewlogic;

public class BinaryLogic {
    /**
     * The five masks are read from the binary strings beside them with radix 2; they select
     * alternating fields 1, 2, 4, 8 and 16 bits wide for getCountFromBinary.
     */
    private static int bitCount_mask1 = Parser.parseIntWithRadix("01010101010101010101010101010101", 2, 0);
    private static int bitCount_mask2 = Parser.parseIntWithRadix("00110011001100110011001100110011", 2, 0);
    private static int bitCount_mask3 = Parser.parseIntWithRadix("00001111000011110000111100001111", 2, 0);
    private static int bitCount_mask4 = Parser.parseIntWithRadix("00000000111111110000000011111111", 2, 0);
    private static int bitCount_mask5 = Parser.parseIntWithRadix("00000000000000001111111111111111", 2, 0);

    /**
     * 使用LAND 检查每一个int值，和LAND相匹配的int，使用对应的int替换
     */
    public static void replaceByLAND(int[] ints, int LAND, int value) {
        int len = ints.length;
        for (int i = 0; i < len; i++) {
            // A value matches only when every bit set in LAND is also set in it; e.g. LAND 0b0110
            // matches 0b1110 but not 0b0100, and LAND 0 matches every element.
            if ((ints[i] & LAND) == LAND) {
                ints[i] = value;
            }
        }
    }

    /**
     * 使用LAND 检查每一个int值，每当和LAND匹配，就计数1。
     */
    public static int getCountByLAND(int[] ints, int LAND) {
        int len = ints.length;
        int count = 0;
        for (int i = 0; i < len; i++) {
            if ((ints[i] & LAND) == LAND) {
                count++;
            }
        }
        return count;
    }

    /**
     * 计算int二进制中1的个数。
     */
    public static int getCountFromBinary(int binary) {
        // Counts set bits by adding neighbouring fields of doubling width. E.g. 11 (1011): the
        // pairs 10 and 11 hold 1 and 2 bits, giving 0110 = 6; then (6>>2 & 0011) + (6 & 0011) = 3,
        // and the wider steps keep 3. Masking after each shift drops the sign bits that >> copies
        // in, so -1 gives 32.
        int count = binary;
        count = (count >> 1 & bitCount_mask1) + (count & bitCount_mask1);
        count = (count >> 2 & bitCount_mask2) + (count & bitCount_mask2);
        count = (count >> 4 & bitCount_mask3) + (count & bitCount_mask3);
        count = (count >> 8 & bitCount_mask4) + (count & bitCount_mask4);
        count = (count >> 16 & bitCount_mask5) + (count & bitCount_mask5);
        return count;
    }
}
