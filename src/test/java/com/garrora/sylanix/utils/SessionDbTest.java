/*
 * Exercises BeanUtils' database helpers for records waiting to be retried, checked through
 * SessionDao's counts and queries. Statuses are saved under class hour, session and type, and
 * removed by row id. Records are saved, found and removed by session id.
 */
package com.garrora.sylanix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.garrora.sylanix.bean.SessRecordDbBean;
import com.garrora.sylanix.bean.SessionStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Learning records that failed to upload wait in the app's database under their retry keys. */
@RunWith(RobolectricTestRunner.class)
public class SessionDbTest {

    private static SessionStatus status(int classHour, int session, int type) {
        SessionStatus status = new SessionStatus();
        status.setClasshour_id(classHour);
        status.setSession_id(session);
        status.setSession_type(type);
        return status;
    }

    @Test
    public void aStatusIsKeptOncePerClassHourSessionAndTypeUntilRemoved() {
        // The repeat of (10, 20, 1) is kept once, while (10, 20, 2) and (11, 19, 1) each differ in
        // a key, giving 3 rows.
        BeanUtils.saveSessionStatusToDb(status(10, 20, 1));
        BeanUtils.saveSessionStatusToDb(status(10, 20, 1));
        BeanUtils.saveSessionStatusToDb(status(10, 20, 2));
        BeanUtils.saveSessionStatusToDb(status(11, 19, 1));
        assertEquals(3, SessionDao.countBean());

        // After the first row is removed by its id, 2 rows remain and the first of them has
        // another id.
        long first = SessionDao.queryAll().get(0).getId();
        BeanUtils.removeSessionFromDb(first);
        assertEquals(2, SessionDao.countBean());
        assertNotEquals(first, (long) SessionDao.queryAll().get(0).getId());
    }

    @Test
    public void aRecordIsFoundAndRemovedByItsSession() {
        BeanUtils.saveSessRecordToDb(BeanUtils.makeSessRecord("s-1", "r-1"));
        BeanUtils.saveSessRecordToDb(BeanUtils.makeSessRecord("s-2", "r-2"));

        SessRecordDbBean record = BeanUtils.getSessRecordFromDb("s-2");
        // makeSessRecord takes the session id, then the record id, as this lookup of s-2 giving
        // r-2 shows.
        assertEquals("r-2", record.getRecordId());
        BeanUtils.removeSessRecordFromDb("s-2");
        assertNull(BeanUtils.getSessRecordFromDb("s-2"));
        assertEquals(1, SessionDao.countRecord());
    }
}
