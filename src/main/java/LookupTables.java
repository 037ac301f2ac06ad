/**
 * Builds four int arrays as locals of its static initializer, two of 19 entries and two of 36.
 * Each charOffsets entry is the previous offset plus the previous width (10+9=19), restarting at 0
 * at entry 26.
 */
public final class LookupTables {


    static {

        int[] disappearCycle = {
            96, 102, 107, 110, 0, 3, 6, 12, 18, 24, 30,
            35, 37, 40, 44, 50, 53, 56, 64
        };

        int[] disappearRate = {
            5, 5, 3, 5, 3, 3, 5, 5, 5, 5, 5, 3, 4,
            4, 5, 4, 3, 7, 7
        };

        int[] charOffsets = {
            0, 10, 19, 26, 36, 43, 52, 62, 72, 76, 80, 90, 94, 111, 121, 130, 140, 148, 156, 162, 168, 177,
            187, 203, 212, 222, 0, 9, 13, 20, 26, 35, 42, 49, 56, 63
        };

        int[] charWidths = {
            10, 9, 7, 10, 7, 9, 10, 10, 4, 4, 10, 4, 17, 10, 9, 10, 8, 8, 6, 6, 9, 10, 16, 9, 10, 7, 9, 4, 7,
            6, 9, 7, 7, 7, 7, 8
        };
    }


}
