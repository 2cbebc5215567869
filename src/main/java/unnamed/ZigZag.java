/*
 * Decodes zigzag-encoded integers, mapping 0, 1, 2, 3 back to 0, -1, 1, -2.
 */
package unnamed;

public class ZigZag {

    public static long decodeZigZag64(long input) {
        return -(input & 1L) ^ (input >>> 1);
    }

    public static int decodeZigZag32(int input) {
        return -(input & 1) ^ (input >>> 1);
    }
}
