/*
 * Binary search over the first size elements of an ascending int or long array. It returns the
 * index of a matching element, or the bitwise complement of the insertion point, so any negative
 * result means "absent" and ~result says where the value belongs.
 */
package app.collections;

public abstract class ArraySearch {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static int binarySearch(int size, int value, int[] array) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint non-negative even if high + low overflows int.
            int mid = (high + low) >>> 1;
            int midValue = array[mid];
            // Equal values pass both tests and return mid. Example: searching 4 in [1,3,5] moves
            // low to 2, then high to 1, and returns ~2 = -3.
            if (midValue >= value) {
                high = mid - 1;
                if (midValue <= value) {
                    return mid;
                }
            } else {
                low = mid + 1;
            }
        }
        return ~low;
    }

    public static int binarySearch(long value, int size, long[] array) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (high + low) >>> 1;
            long midValue = array[mid];
            if (midValue >= value) {
                high = mid - 1;
                if (midValue <= value) {
                    return mid;
                }
            } else {
                low = mid + 1;
            }
        }
        return ~low;
    }
}
