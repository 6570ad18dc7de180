/*
 * Checks DatabaseManager on Robolectric's SQLite, with a new manager opened before each test and
 * closed after it. The tests cover how keys are numbered and listed, rewriting positions from a
 * list, lookups and deletes with unknown ids, and whether both tables still take rows after an
 * upgrade.
 */
package com.melrenix.customaikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.melrenix.customaikeyboard.dbhelper.DatabaseHelper;
import com.melrenix.customaikeyboard.dbhelper.DatabaseManager;
import com.melrenix.customaikeyboard.model.CustomButtons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** The key store as the screens and the keyboard use it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private DatabaseManager db;

    @Before
    public void open() throws Exception {
        db = new DatabaseManager(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void keysAreStoredListedReorderedAndDeleted() {
        // The last argument, 9, is not the stored position: the checks below expect 0 and 1 by
        // insert order, with the newer key listed first.
        assertTrue(db.insertNewKey("Tone", "Make it friendly", "600", 9));
        assertTrue(db.insertNewKey("Short", "Shorten it", "600", 9));
        List<CustomButtons> keys = db.getAllKeys();
        assertEquals(2, keys.size());
        assertEquals("Short", keys.get(0).getBtnText());
        assertEquals(1, keys.get(0).getPosition());
        assertEquals(0, keys.get(1).getPosition());

        // After the swap the list is Tone, Short, and the loop expects Tone at 0 and Short at 1,
        // each key's index in the list passed in.
        Collections.swap(keys, 0, 1);
        assertTrue(db.updatePositions(keys));
        for (CustomButtons key : db.getAllKeys()) {
            assertEquals(key.getBtnText().equals("Tone") ? 0 : 1, key.getPosition());
        }

        assertTrue(db.deleteKey(keys.get(0).getId()));
        assertEquals(1, db.getAllKeys().size());
        assertEquals("Short", db.getAllKeys().get(0).getBtnText());
    }

    @Test
    public void unknownIdsFindAndDeleteNothing() {
        db.insertNewKey("Tone", "Make it friendly", "600", 0);
        // An unknown id returns a CustomButtons with null fields rather than null.
        assertNull(db.getButtonInfo(999).getBtnText());
        assertFalse(db.deleteKey(999));
        assertFalse(db.updatePositions(Collections.emptyList()));
    }

    @Test
    public void anUpgradeLeavesBothTablesUsable() {
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        // The helper is closed before the manager writes, so the inserts below meet the upgraded
        // tables.
        helper.close();
        assertTrue(db.insertNewKey("Tone", "Make it friendly", "600", 0));
        assertTrue(db.insertNewHistory("text", "Text.", "2026-12-17\n10:00:00 AM", "", "Tidy "));
        assertEquals(1, db.getAllKeys().size());
        assertEquals(1, db.getAllHistory().size());
    }
}
