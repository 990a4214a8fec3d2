/*
 * Unit tests for LongSparseArray's sorted long keys, deletion and cloning, and for ArraySearch's
 * binary search.
 */
package app.collections;

import org.junit.Test;

import static org.junit.Assert.*;

public class LongSparseArrayTest {
    @Test
    public void keepsKeysSortedAndCompactsDeletedSlots() {
        LongSparseArray map = new LongSparseArray();
        for (long key = 40; key > 0; key -= 2) {
            map.put(key, key * 10);
        }
        map.put(41L, 410L);
        map.insert(3L, "three");
        map.put(4L, 44L);
        assertEquals(22, map.size());
        assertEquals(2L, map.keyAt(0));
        assertEquals("three", map.valueAt(1));
        assertEquals(44L, map.get(4L, -1L));

        map.delete(2L);
        map.delete(40L);
        assertSame(-1L, map.get(2L, -1L));
        assertEquals(20, map.size());
        assertFalse(map.garbage);
        assertEquals(3L, map.keyAt(0));
        assertEquals(41L, map.keyAt(19));

        LongSparseArray copy = map.clone();
        copy.put(100L, 1L);
        assertEquals(20, map.size());
        map.clear();
        assertEquals("{}", map.toString());
        assertNull(map.get(3L, null));
        map.insert(5L, map);
        assertEquals("{5=(this Map)}", map.toString());
    }

    @Test
    public void binarySearchGivesIndexOrComplementedInsertionPoint() {
        assertEquals(2, ArraySearch.binarySearch(3, 7, new int[]{1, 3, 7}));
        assertEquals(-3, ArraySearch.binarySearch(3, 5, new int[]{1, 3, 7, 0}));
        assertEquals(-1, ArraySearch.binarySearch(0, 5, ArraySearch.EMPTY_INTS));
        assertEquals(0, ArraySearch.binarySearch(1L, 3, new long[]{1, 3, 7}));
        assertEquals(-4, ArraySearch.binarySearch(9L, 3, new long[]{1, 3, 7, 8}));
    }
}
