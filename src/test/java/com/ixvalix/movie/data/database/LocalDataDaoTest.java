/*
 * Exercises LocalDataDao's message table through CacheMeta, whose lastModified, version and name
 * fields carry a message id, type and body. Each test opens a DatabaseHelper at version 42 first
 * and closes the DAO afterwards, and save() is the only writer. The tests cover ordering and
 * paging by type and id, that stored bodies are not plain text, and that each type keeps only its
 * newest 200 rows.
 */
package com.ixvalix.movie.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import com.ixvalix.movie.data.history.CacheMeta;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocalDataDaoTest {

    private DatabaseHelper helper;
    private LocalDataDao dao;

    @Before
    public void openStore() {
        helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), 42);
        dao = new LocalDataDao(helper);
    }

    @After
    public void closeStore() {
        dao.close();
    }

    /**
     * CacheMeta's fields are reused here: lastModified holds the message id, version the message
     * type, and name the JSON body.
     */
    private void save(long id, int type, String body) {
        CacheMeta meta = new CacheMeta();
        meta.setLastModified(id);
        meta.setVersion(type);
        meta.setName(body);
        dao.saveMessage(meta);
    }

    @Test
    public void messagesComeBackNewestFirstByTypeAndId() {
        // The body contains < and &, so the round trip also shows that such characters come back
        // unchanged.
        save(1, 2, "{\"msg\":\"<a & b>\"}");
        save(3, 2, "{\"msg\":\"third\"}");
        save(2, 5, "{\"msg\":\"other type\"}");

        // Type 2 with no upper id bound: the type-5 row is left out, and ids come back as 3 then
        // 1.
        ArrayList<CacheMeta> all = dao.getMessages(2, Long.MAX_VALUE, 5);
        assertEquals(2, all.size());
        assertEquals(3, all.get(0).getLastModified());
        assertEquals("{\"msg\":\"<a & b>\"}", all.get(1).getName());
        assertEquals(2, all.get(1).getVersion());

        // at or below the id, one row more than the size asked for
        ArrayList<CacheMeta> page = dao.getMessages(2, 2, 0);
        // The only type-2 id at or below 2 is 1, so the single row allowed (size 0 plus one) is id
        // 1.
        assertEquals(1, page.size());
        assertEquals(1, page.get(0).getLastModified());
    }

    @Test
    public void bodiesAreStoredSealed() {
        save(7, 1, "{\"comment\":\"plain words\"}");
        // Reads the raw column directly, so the check sees what is on disk rather than what
        // getMessages decodes.
        Cursor cursor = helper.getReadableDatabase().rawQuery("select message_body from message", null);
        cursor.moveToFirst();
        String stored = cursor.getString(0);
        cursor.close();
        assertFalse(stored.contains("plain words"));
    }

    @Test
    public void aTypeKeepsItsNewestTwoHundred() {
        // 201 rows of type 4 is one over the limit, so the oldest row, id 1, is dropped, leaving
        // ids 201 down to 2.
        for (int i = 1; i <= 201; i++) {
            save(i, 4, "m" + i);
        }
        // A row of another type saved after the trim must still be there, showing the limit
        // applies per type.
        save(1000, 6, "kept");
        // A size of 300 is more than 200, so every remaining row is returned.
        ArrayList<CacheMeta> left = dao.getMessages(4, Long.MAX_VALUE, 300);
        assertEquals(200, left.size());
        assertEquals(2, left.get(left.size() - 1).getLastModified());
        assertEquals(1, dao.getMessages(6, Long.MAX_VALUE, 5).size());
    }
}
