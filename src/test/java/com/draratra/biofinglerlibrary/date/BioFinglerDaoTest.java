/*
 * Exercises BioFinglerDao against a SQLite file created fresh for each test, so no rows carry over
 * from one test to the next. Rows are built with info(). Filters are anonymous QueryWhere,
 * UpdataWhere and DeleteWhere objects whose where() adds conditions to an ORMLite Where, and the
 * query version can also supply orderBy, ascending, limit and offset. One test checks ids, counts
 * and paging. The other checks that writes by where touch exactly the matching rows and that
 * add-or-update keeps the matched row's roe_id.
 */
package com.draratra.biofinglerlibrary.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.draratra.ormlib.DeleteWhere;
import com.draratra.ormlib.QueryWhere;
import com.draratra.ormlib.UpdataWhere;
import com.j256.ormlite.stmt.Where;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 * BioFinglerDao on a real SQLite file through BaseDao: where/order/limit queries, counts,
 * update/delete/add-or-update by where.
 */
@RunWith(RobolectricTestRunner.class)
public class BioFinglerDaoTest {
    private String dbPath;
    private BioFinglerDao dao;

    @Before
    public void setUp() {
        // System.nanoTime in the folder name gives each test its own file, so roe_id starts again
        // at 1 and counts such as 3 hold exactly.
        Application app = RuntimeEnvironment.getApplication();
        // a folder that does not exist yet, as BioFinglerFeatures uses files/db/
        dbPath = new File(app.getFilesDir(), "db" + System.nanoTime() + "/bio_fingler.db").getAbsolutePath();
        dao = new BioFinglerDao(app, dbPath, 1);
    }

    /**
     * Leaves roe_id unset so the DAO assigns it on add; the tests rely on ids 1, 2, 3 following
     * the order of the adds.
     */
    private static BioFinglerInfo info(String user, int count) {
        BioFinglerInfo info = new BioFinglerInfo();
        info.setUser(user);
        info.setCount(count);
        return info;
    }

    /**
     * The string passed to eq names the column the filter compares, so it must stay in step with
     * the entity's user column.
     */
    private static QueryWhere byUser(final String user) {
        return new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("user", user);
            }
        };
    }

    @Test
    public void queriesOrderLimitOffsetAndCounts() {
        // On an empty table nextId is 1; after three adds it is 4, one past the largest roe_id.
        assertEquals(1, dao.nextId());
        // add returns the number of rows written, 1 for a single entity.
        assertEquals(1, dao.add(info("a", 1)));
        dao.add(info("b", 2));
        dao.add(info("c", 3));
        // nextId: roe_id descending, limit 1
        assertEquals(4, dao.nextId());
        assertEquals(3, dao.cloumCount());
        assertEquals(1, dao.cloumCountByWhere(byUser("b")));

        // All three rows have count >= 1; sorted ascending by count (1, 2, 3), skipping one and
        // taking two leaves b and c.
        List<BioFinglerInfo> page = dao.queryByWhere(new QueryWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.ge("count", 1);
            }

            @Override
            public String orderBy() {
                return "count";
            }

            @Override
            public boolean ascending() {
                return true;
            }

            @Override
            public Long limit() {
                return 2L;
            }

            @Override
            public Long offset() {
                return 1L;
            }
        });
        assertEquals(2, page.size());
        assertEquals("b", page.get(0).getUser());
        assertEquals("c", page.get(1).getUser());
        // queryById looks up by roe_id, and the third add received id 3.
        assertEquals("c", dao.queryById(3).getUser());

        // a second DAO on the same file shares its helper and sees the rows
        assertEquals(3, new BioFinglerDao(RuntimeEnvironment.getApplication(), dbPath, 1).queryAll().size());
    }

    @Test
    public void updateDeleteAndAddOrUpdateByWhere() {
        dao.add(info("a", 1));
        dao.add(info("b", 2));

        // The row read back matches an existing row and is updated in place, while d matches
        // nothing and is added, so the count goes from 2 to 3.
        BioFinglerInfo a = dao.queryByWhere(byUser("a")).get(0);
        a.setCount(5);
        dao.addOrUpdateByUser(a);
        dao.addOrUpdateByUser(info("d", 4));
        assertEquals(3, dao.cloumCount());
        assertEquals(5, dao.queryById(a.getRoe_id()).getCount());

        // add-or-update by where: the match keeps its roe_id and takes the new values
        assertEquals(1, dao.addOrUpdateByWhere(info("b", 9), byUser("b")));
        // b was the second add, so it keeps roe_id 2 while its count changes from 2 to 9.
        BioFinglerInfo b = dao.queryByWhere(byUser("b")).get(0);
        assertEquals(2, b.getRoe_id());
        assertEquals(9, b.getCount());
        assertEquals(3, dao.cloumCount());

        // update by where writes every matching row
        assertEquals(2, dao.updateByWhere(info("x", 7), new UpdataWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.in("user", "a", "b");
            }
        }));
        // updateByWhere copied user x and count 7 onto both matched rows, so two rows are now x
        // and none are a.
        assertEquals(2, dao.cloumCountByWhere(byUser("x")));
        assertEquals(0, dao.cloumCountByWhere(byUser("a")));

        // Deleting count 7 removes exactly the two rewritten rows, which leaves only d.
        assertEquals(2, dao.deleteByWhere(new DeleteWhere() {
            @Override
            public Where where(Where where) throws Exception {
                return where.eq("count", 7);
            }
        }));
        List<BioFinglerInfo> left = dao.queryAll();
        assertEquals(1, left.size());
        assertEquals("d", left.get(0).getUser());

        // deleteAll returns the number of rows it removed, here the single remaining row.
        assertEquals(1, dao.deleteAll());
        assertTrue(dao.queryAll().isEmpty());
    }
}
