/*
 * Map from long keys to objects, held in two parallel arrays sorted by key, where only the first
 * size slots are in use. Lookups go through ArraySearch. Deletion only swaps a value for the
 * DELETED sentinel and sets garbage. gc later squeezes those slots out, and it runs before any
 * index-based read (size, keyAt, valueAt) and before the arrays would grow. Capacity is always
 * (2^shift - 12) / 8 slots, so a fresh instance starts with 14.
 */
package app.collections;

public final class LongSparseArray implements Cloneable {
    /**
     * Sentinel stored in values for a removed key. The key stays in keys so the array stays sorted
     * and the slot can be reused.
     */
    public static final Object DELETED = new Object();
    /**
     * Set when at least one slot holds DELETED, meaning size still counts dead entries.
     */
    public boolean garbage = false;
    public long[] keys;
    public int size;
    public Object[] values;

    public LongSparseArray() {
        // Finds the smallest 2^shift - 12 of at least 80: 4, 20, 52, then 116 at shift 7. 116 / 8
        // gives 14 slots.
        int shift = 4;
        int capacityBytes;
        while (true) {
            if (shift >= 32) {
                capacityBytes = 80;
                break;
            }
            capacityBytes = (1 << shift) - 12;
            if (80 <= capacityBytes) {
                break;
            }
            shift++;
        }
        int capacity = capacityBytes / 8;
        this.keys = new long[capacity];
        this.values = new Object[capacity];
    }

    public final void put(long key, Long value) {
        int count = this.size;
        // Fast path: a key above the current largest key, or the first key, is appended without a
        // binary search.
        if (count == 0 || key > this.keys[count - 1]) {
            // Compacting a full array may free a slot and avoid growing it.
            if (this.garbage && count >= this.keys.length) {
                gc();
            }
            int currentCount = this.size;
            if (currentCount >= this.keys.length) {
                // Growth needs (count + 1) * 8 rounded up to the next 2^shift - 12. Example: 14
                // entries need 120, shift 8 gives 244, so 30 slots. If no shift fits, the
                // unrounded size is kept.
                int capacityBytes = (currentCount + 1) * 8;
                for (int shift = 4; shift < 32; shift++) {
                    int rounded = (1 << shift) - 12;
                    if (capacityBytes <= rounded) {
                        capacityBytes = rounded;
                        break;
                    }
                }
                int capacity = capacityBytes / 8;
                long[] newKeys = new long[capacity];
                Object[] newValues = new Object[capacity];
                long[] oldKeys = this.keys;
                System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
                Object[] oldValues = this.values;
                System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
                this.keys = newKeys;
                this.values = newValues;
            }
            long[] currentKeys = this.keys;
            int index = this.size;
            currentKeys[index] = key;
            this.values[index] = value;
            this.size = index + 1;
            return;
        }
        insert(key, value);
    }

    public final void clear() {
        int count = this.size;
        Object[] currentValues = this.values;
        // Values are nulled so cleared objects are no longer referenced. Keys are left as they are
        // because size bounds every read.
        for (int i = 0; i < count; i++) {
            currentValues[i] = null;
        }
        this.size = 0;
        this.garbage = false;
    }

    @Override
    public final LongSparseArray clone() {
        try {
            // Array clone is shallow, so the copy gets its own keys and values arrays while
            // sharing the value objects with this map.
            LongSparseArray copy = (LongSparseArray) super.clone();
            copy.keys = (long[]) this.keys.clone();
            copy.values = (Object[]) this.values.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public final void gc() {
        int count = this.size;
        long[] currentKeys = this.keys;
        Object[] currentValues = this.values;
        int target = 0;
        // Two-index compaction that keeps key order. Example: values [a, DELETED, b] with size 3
        // become [a, b, null] with size 2.
        for (int i = 0; i < count; i++) {
            Object value = currentValues[i];
            if (value != DELETED) {
                if (i != target) {
                    currentKeys[target] = currentKeys[i];
                    currentValues[target] = value;
                    currentValues[i] = null;
                }
                target++;
            }
        }
        this.garbage = false;
        this.size = target;
    }

    public final Object get(long key, Long defaultValue) {
        long[] currentKeys = this.keys;
        int index = ArraySearch.binarySearch(key, this.size, currentKeys);
        if (index >= 0) {
            Object value = this.values[index];
            // A key found in a DELETED slot counts as absent.
            if (value != DELETED) {
                return value;
            }
        }
        return defaultValue;
    }

    public final long keyAt(int index) {
        // Compacting first makes index count live entries only. index is expected to be in
        // 0..size()-1.
        if (this.garbage) {
            gc();
        }
        return this.keys[index];
    }

    public final void insert(long key, Object value) {
        long[] currentKeys = this.keys;
        int index = ArraySearch.binarySearch(key, this.size, currentKeys);
        // An existing key, even one marked DELETED, gets its value replaced in place without
        // shifting.
        if (index >= 0) {
            this.values[index] = value;
        } else {
            int insertAt = ~index;
            int count = this.size;
            // The slot at the insertion point holds the next larger key. If that slot is dead, it
            // is overwritten without shifting, and order still holds.
            if (insertAt < count && this.values[insertAt] == DELETED) {
                this.keys[insertAt] = key;
                this.values[insertAt] = value;
                return;
            }
            // Compaction moves entries, so the insertion point is searched for again on the
            // compacted array.
            if (this.garbage && count >= this.keys.length) {
                gc();
                long[] compactedKeys = this.keys;
                insertAt = ~ArraySearch.binarySearch(key, this.size, compactedKeys);
            }
            int currentCount = this.size;
            if (currentCount >= this.keys.length) {
                int capacityBytes = (currentCount + 1) * 8;
                for (int shift = 4; shift < 32; shift++) {
                    int rounded = (1 << shift) - 12;
                    if (capacityBytes <= rounded) {
                        capacityBytes = rounded;
                        break;
                    }
                }
                int capacity = capacityBytes / 8;
                long[] newKeys = new long[capacity];
                Object[] newValues = new Object[capacity];
                long[] oldKeys = this.keys;
                System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
                Object[] oldValues = this.values;
                System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
                this.keys = newKeys;
                this.values = newValues;
            }
            // Shifts the entries at and after insertAt one slot right to open room for the new
            // key.
            int tail = this.size - insertAt;
            if (tail != 0) {
                long[] shiftedKeys = this.keys;
                System.arraycopy(shiftedKeys, insertAt, shiftedKeys, insertAt + 1, tail);
                Object[] shiftedValues = this.values;
                System.arraycopy(shiftedValues, insertAt, shiftedValues, insertAt + 1, this.size - insertAt);
            }
            this.keys[insertAt] = key;
            this.values[insertAt] = value;
            this.size++;
        }
    }

    public final void delete(long key) {
        long[] currentKeys = this.keys;
        int index = ArraySearch.binarySearch(key, this.size, currentKeys);
        if (index >= 0) {
            Object[] currentValues = this.values;
            // Deleting an absent or already-deleted key changes nothing. Arrays never shrink here.
            if (currentValues[index] != DELETED) {
                currentValues[index] = DELETED;
                this.garbage = true;
            }
        }
    }

    public final int size() {
        // The lazy compaction runs first so the count excludes DELETED entries.
        if (this.garbage) {
            gc();
        }
        return this.size;
    }

    public final Object valueAt(int index) {
        if (this.garbage) {
            gc();
        }
        return this.values[index];
    }

    @Override
    public final String toString() {
        // size() compacts first, so the loop below reads only live entries and keyAt/valueAt
        // trigger no further gc.
        if (size() <= 0) {
            return "{}";
        }
        // Presizes the builder assuming about 28 characters per entry.
        StringBuilder builder = new StringBuilder(this.size * 28);
        builder.append('{');
        int count = this.size;
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(keyAt(i));
            builder.append('=');
            Object value = valueAt(i);
            // A map stored in itself is printed as a placeholder, which prevents endless
            // recursion.
            if (value != this) {
                builder.append(value);
            } else {
                builder.append("(this Map)");
            }
        }
        builder.append('}');
        return builder.toString();
    }
}
