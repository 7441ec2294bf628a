/*
 * Resets the static database name and DAO singleton, initialises a fresh database, and then stores
 * three events, two of which share an event id and time. It checks that the repeat reuses its row,
 * counts the rows, and then flags one row pushed to check that only the other remains unpushed.
 */
package com.draratra.aland_public_module.iso.db.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.draratra.aland_public_module.iso.db.DbConfig;
import com.draratra.aland_public_module.iso.db.entity.EventInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The isolation-gate server stores each pushed event with addOrUpdateInfo and acknowledges it when
 * a stored row comes back: a re-push of the same event (eventId + eventTime) updates that row
 * instead of adding one; only rows still flagged 0 count as unpushed.
 */
@RunWith(RobolectricTestRunner.class)
public class EventInfoEntityDaoTest {

    private static EventInfoEntity event(int id, long time, String msg) {
        EventInfoEntity e = new EventInfoEntity();
        e.setEventId(id);
        e.setEventTime(time);
        e.setMsg(msg);
        return e;
    }

    @Test
    public void repushedEventIsStoredOnceAndMarkedPushed() {
        // App.onCreate of an earlier test in this sandbox may have prefixed the name and made the DAO
        DbConfig.dbName = "iso_info.db";
        EventInfoEntityDao.dao = null;
        // The database is built with the test_ prefix and version 1, and EventInfoEntity is its
        // only table.
        DbConfig.init(RuntimeEnvironment.getApplication(), "test_", 1, new Class[]{EventInfoEntity.class});
        EventInfoEntityDao dao = EventInfoEntityDao.getInstance();

        EventInfoEntity stored = dao.addOrUpdateInfo(event(1, 1000L, "first"));
        assertNotNull(stored);
        EventInfoEntity again = dao.addOrUpdateInfo(event(1, 1000L, "again"));
        // The same id and time give the same row id, so the second call updated that row rather
        // than inserting one.
        assertEquals(stored.getId(), again.getId());
        assertEquals("again", again.getMsg());
        EventInfoEntity other = dao.addOrUpdateInfo(event(1, 2000L, "later"));
        // A different time with the same event id is a new event and gets its own row.
        assertNotEquals(stored.getId(), other.getId());
        assertEquals(2, dao.queryByTimeOrder().size());

        // Flag 1 marks the row pushed, and updateInfo writes that change back.
        again.setFlag(1);
        dao.updateInfo(again);
        List<EventInfoEntity> unPushed = dao.queryUnPush();
        assertEquals(1, unPushed.size());
        // The row left unpushed is the 2000 one, so the updated 1000 row is excluded by its flag.
        assertEquals(2000L, unPushed.get(0).getEventTime());
    }
}
