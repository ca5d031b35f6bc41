/*
 * Checks RecycleQueue's insertion order, its capacity limit, its null returns when empty and the
 * one iterator it hands out. Each call to iterator() gives back the same shared cursor rewound to
 * the start, so the tests read contents by index to leave that cursor where it is. A dropped add
 * logs, which is why the tests run under Robolectric.
 */
package com.tortara.hoalan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RecycleQueue and its shared ArrayCursor. Robolectric because a dropped add logs. */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {
    /**
     * Adds the items in order; any past capacity are dropped, as the capacity test shows.
     */
    private static RecycleQueue queue(int capacity, Object... items) {
        RecycleQueue q = new RecycleQueue(capacity);
        for (Object item : items) {
            q.add(item);
        }
        return q;
    }

    /**
     * Reads by index with size() and get() instead of iterator(), so checking the contents never
     * rewinds or moves the shared cursor.
     */
    private static List<Object> contents(RecycleQueue q) {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < q.size(); i++) {
            list.add(q.get(i));
        }
        return list;
    }

    @Test
    public void removingThroughTheCursorNeitherSkipsNorRepeats() {
        RecycleQueue q = queue(8, 1, 2, 3, 4, 5, 6);
        List<Object> seen = new ArrayList<Object>();
        for (Iterator it = q.iterator(); it.hasNext();) {
            Object item = it.next();
            seen.add(item);
            // Keeps 1 and 5 and removes 2, 3 and 4 in a row, then 6 as the last item; seen must
            // still list all six once each, in order.
            if (!item.equals(1) && !item.equals(5)) {
                it.remove(); // runs of removals, and the last item
            }
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), seen);
        assertEquals(Arrays.asList(1, 5), contents(q));
    }

    @Test
    public void removeNeedsAFreshNextAndIteratorRewinds() {
        RecycleQueue q = queue(4, "a", "b", "c");
        Iterator it = q.iterator();
        // A remove() before any next() throws, and so does a second remove() after one next().
        assertThrows(IllegalStateException.class, it::remove);
        it.next();
        it.remove();
        assertThrows(IllegalStateException.class, it::remove);
        // This next() leaves the cursor on "b", but the later iterator() call rewinds it and also
        // clears the right to remove.
        it.next();
        Iterator again = q.iterator(); // the shared cursor, back at the start
        assertThrows(IllegalStateException.class, again::remove);
        assertEquals("b", again.next());
        assertEquals(Arrays.asList("b", "c"), contents(q));
    }

    @Test
    public void addingPastCapacityDropsTheItem() {
        // With capacity 2, the third add drops "c" rather than throwing.
        RecycleQueue q = queue(2, "a", "b", "c");
        assertEquals(Arrays.asList("a", "b"), contents(q));
    }

    @Test
    public void takingFromAnEmptyQueueGivesNull() {
        RecycleQueue q = queue(2, "a", "b");
        assertEquals("b", q.removeLast());
        assertEquals("a", q.removeAt(0));
        // An empty queue gives null from both removeLast() and removeAt(0) rather than throwing.
        assertNull(q.removeLast());
        assertNull(q.removeAt(0));
    }
}
