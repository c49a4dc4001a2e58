/*
 * Saves three events into a DBCache on the Robolectric application, two of them under key "a". It
 * then checks that getAll lists the newest first, that remove deletes every row of a key, and that
 * clearCache empties the table.
 */
package com.wellatra.library.groups.statistic.cache.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DBCacheTest {

    @Test
    public void keepsEventsNewestFirstAndRemovesByKey() throws Exception {
        DBCache cache = new DBCache(RuntimeEnvironment.getApplication());
        assertTrue(cache.save("a", "{\"n\":1}"));
        // The pauses space the saves out in time, so the expected newest-first order does not
        // depend on saves made within the same millisecond.
        Thread.sleep(5);
        assertTrue(cache.save("b", "{\"n\":2}"));
        Thread.sleep(5);
        assertTrue(cache.save("a", "{\"n\":3}"));

        List<Map<String, String>> all = cache.getAll();
        // Repeating key "a" adds a second row instead of replacing the first.
        assertEquals(3, cache.getCount());
        assertEquals("{\"n\":3}", all.get(0).get(Table.TABLE_STATISTIC_COLUMN.PARAM));
        assertEquals("b", all.get(1).get(Table.TABLE_STATISTIC_COLUMN.KEY_CODE));

        // An empty key matches no row, so remove reports false.
        assertFalse(cache.remove(""));
        assertTrue(cache.remove("a"));
        // Both "a" rows are gone, leaving only "b".
        assertEquals(1, cache.getCount());
        assertTrue(cache.clearCache());
        assertEquals(0, cache.getCount());
    }
}
