/*
 * Stores distinct non-null objects in a power-of-two table, placing each one at a slot derived
 * from its mixed hash and probing forward past taken slots. add skips any element equal to one
 * already in its probe chain, and doubles the table once size reaches three quarters of capacity.
 * backShift closes the hole a removal leaves, so lookups still find every element.
 */
package app.reactive;

// Open-addressing hash set with linear probing.
public final class ObjectHashSet {
    public int size;
    public int mask;
    public int threshold;
    public Object[] table;

    public ObjectHashSet() {
        // Rounds 15 up past its highest bit: 32 - 28 = 4, so capacity is 16, mask is 15 and
        // threshold is 12.
        int capacity = 1 << (32 - Integer.numberOfLeadingZeros(15));
        this.mask = capacity - 1;
        this.threshold = (int) (((float) capacity) * 0.75f);
        this.table = new Object[capacity];
    }

    public final void add(Object obj) {
        Object[] entries = this.table;
        int currentMask = this.mask;
        int hashCode = obj.hashCode();
        // Multiplies the hash by a fixed constant and folds the high 16 bits into the low ones
        // before masking, so hashes that differ only in their high bits still spread across slots.
        int slot = (((hashCode * -1640531527) ^ (hashCode * -1640531527) >>> 16) & currentMask);
        Object existing = entries[slot];
        if (existing != null) {
            if (existing.equals(obj)) {
                return;
            }
            while (true) {
                slot = (slot + 1) & currentMask;
                Object probe = entries[slot];
                if (probe == null) {
                    break;
                } else if (probe.equals(obj)) {
                    return;
                }
            }
        }
        entries[slot] = obj;
        int newSize = this.size + 1;
        this.size = newSize;
        if (newSize >= this.threshold) {
            Object[] oldTable = this.table;
            int length = oldTable.length;
            int newCapacity = length << 1;
            int newMask = newCapacity - 1;
            Object[] newTable = new Object[newCapacity];
            int remaining = this.size;
            // Moves exactly size entries, scanning the old table downward and skipping empty
            // slots. Because that many non-null entries exist, the scan never passes index 0.
            while (true) {
                int next = remaining - 1;
                if (remaining != 0) {
                    Object entry;
                    do {
                        length--;
                        entry = oldTable[length];
                    } while (entry == null);
                    int entryHash = entry.hashCode();
                    int index = (((entryHash * -1640531527) ^ (entryHash * -1640531527) >>> 16) & newMask);
                    if (newTable[index] != null) {
                        do {
                            index = (index + 1) & newMask;
                        } while (newTable[index] != null);
                    }
                    newTable[index] = oldTable[length];
                    remaining = next;
                } else {
                    this.mask = newMask;
                    this.threshold = (int) (((float) newCapacity) * 0.75f);
                    this.table = newTable;
                    return;
                }
            }
        }
    }

    // Closes the gap left at pos by moving later entries of the probe chain back
    public final void backShift(int pos, int mask, Object[] entries) {
        // Expects entries and mask to be the set's current table and mask, and pos to be the slot
        // being emptied.
        this.size--;
        while (true) {
            int next = pos + 1;
            while (true) {
                next &= mask;
                Object entry = entries[next];
                if (entry == null) {
                    entries[pos] = null;
                    return;
                }
                int hashCode = entry.hashCode();
                int home = (((hashCode * -1640531527) ^ (hashCode * -1640531527) >>> 16) & mask);
                // An entry may fill the gap only if its home slot does not lie cyclically in (pos,
                // next]. For example, with pos 5, an entry at 6 whose home is 5 moves back. An
                // entry at 6 whose home is 6 stays, and the scan goes on to 7.
                if (pos <= next ? pos >= home || home > next : pos >= home && home > next) {
                    entries[pos] = entry;
                    pos = next;
                    break;
                }
                next++;
            }
        }
    }
}
