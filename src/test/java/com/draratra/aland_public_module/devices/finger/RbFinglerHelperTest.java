/*
 * Brings up RbFinglerHelper over SyFinglerOpHelper on a serial port mapped to FingerModuleStandIn,
 * waits for its start chain to finish, and then runs enrolment, search and template read in that
 * order. MemoryDb replaces the helper's database, so the rows the start chain creates and the
 * enrolment updates can be checked directly. Every step is asynchronous through the main looper,
 * so each one is followed by await until its callback queues an event. Slot numbers on the module
 * are table ids minus one, which shows in the ids each callback reports.
 */
package com.draratra.aland_public_module.devices.finger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draratra.aland_public_module.iso.db.entity.RbFinglerIndex;
import com.torrirel.sy_fingler_library.serial.SyFinglerOpHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import standin.serial.FingerModuleStandIn;

/**
 * The serial fingerprint module as WorkService.initFinger drives it: SyFinglerOpHelper on the
 * mapped /dev/ttyS0, RbFinglerHelper's start chain (echo, password, parameters, count, index
 * pages, light), then enrolling a finger with three presses, finding it again by AutoSearch and
 * reading its template back.
 */
@RunWith(RobolectricTestRunner.class)
public class RbFinglerHelperTest {

    /** The finger table as RbFingerInfoDao keeps it, in memory. */
    static class MemoryDb implements IRbfinglerDb {
        /**
         * A TreeMap keyed by table id, so iteration is in ascending id order and getUnUseId
         * returns the lowest unused id.
         */
        final Map<Integer, RbFinglerIndex> rows = new TreeMap<>();

        @Override public void updateFinglerModule(int fingerMode, String module, String finglerId) {
            // The row for fingerMode must already exist, because get returning null would throw
            // here.
            rows.get(fingerMode).setFingerData(module);
        }
        @Override public RbFinglerIndex queryByfingerId(String finglerId) {
            for (RbFinglerIndex r : rows.values()) if (finglerId.equals(r.getFingerId())) return r;
            return null;
        }
        @Override public List<RbFinglerIndex> lickByUser(String empid) { return queryByEmpid(empid); }
        @Override public List<RbFinglerIndex> queryByEmpid(String empid) {
            List<RbFinglerIndex> l = new ArrayList<>();
            for (RbFinglerIndex r : rows.values()) if (empid.equals(r.getEmpid())) l.add(r);
            return l;
        }
        /**
         * Returns -1 when the id has no row. Otherwise the row is marked used and given the finger
         * id, push flag and stree flag, and a null empid keeps the existing one.
         */
        @Override public synchronized int updataFinglerStatus(int id, String user, boolean server, String empid, boolean stree) {
            RbFinglerIndex r = rows.get(id);
            if (r == null) return -1;
            r.setUsed(true);
            r.setPushServer(server);
            r.setFingerId(user);
            r.setStree(stree);
            if (empid != null) r.setEmpid(empid);
            return 1;
        }
        /**
         * Returns 0 when the id has no row, and 1 after setting its used flag.
         */
        @Override public synchronized int updataFinglerStatus(int id, boolean used) {
            RbFinglerIndex r = rows.get(id);
            if (r == null) return 0;
            r.setUsed(used);
            return 1;
        }
        @Override public List<RbFinglerIndex> queryVailds() { return new ArrayList<>(rows.values()); }
        @Override public synchronized RbFinglerIndex addIfNotExists(RbFinglerIndex index) {
            // Keeps any row already stored under the id and returns it. A new index is stored and
            // returned itself.
            return rows.computeIfAbsent(index.getId(), k -> index);
        }
        @Override public synchronized RbFinglerIndex getUnUseId() {
            for (RbFinglerIndex r : rows.values()) if (!r.isUsed()) return r;
            return null;
        }
    }

    private static final String PORT = "/dev/ttyS0";
    private final FingerModuleStandIn module = new FingerModuleStandIn();

    /** Runs the main looper (RxUtils.delyRun, SyFinglerOpHelper's handler) until done or 20 s. */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        // Each round advances the main looper 50 ms and then sleeps 20 ms of real time so serial
        // I/O on other threads can progress. The deadline is 20 s of wall-clock time.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @After
    public void close() {
        RbFinglerHelper.instance().release();
        module.stop();
        // The port mapping property is cleared so it does not carry over to later tests.
        System.clearProperty("serial.map." + PORT);
    }

    @Test
    public void enrolledFingerIsFoundAgainAndItsTemplateRead() throws Throwable {
        module.start(0);
        module.mapTo(PORT);
        MemoryDb db = new MemoryDb();
        RbFinglerHelper rb = RbFinglerHelper.instance();
        // The table must be injected before init, because the start chain fills it.
        rb.rbDB = db;
        SyFinglerOpHelper op = SyFinglerOpHelper.getInstance();
        op.init(RuntimeEnvironment.getApplication(), 0);
        rb.init(RuntimeEnvironment.getApplication(), op);
        // Initdata is the status the helper reaches once the start chain has finished.
        await("start chain", () -> rb.getStatus() == RbFinglerHelper.FinglerStatus.getInitdata());
        // ReadSysPara's capacity became the table's rows; the light was set breathing
        assertEquals(100, db.rows.size());
        assertEquals(1, module.led()[0]);

        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        byte[] finger = "right index".getBytes();
        // The three presses are queued before register starts, matching the three captures
        // enrolment asks for.
        for (int i = 0; i < 3; i++) module.press(finger);
        rb.register("emp-7", new RbFinglerHelper.FinglerRegisterCall() {
            @Override public void onStept(int stept) { events.add("step " + stept); }
            @Override public void onFailed(String msg) { events.add("failed " + msg); }
            @Override public void onSuccess(int id, String fingerId) { events.add("enrolled " + id + " " + fingerId); }
        });
        // Step events are progress only, and the wait ends at the first success or failure.
        await("enrolment", () -> events.stream().anyMatch(e -> !e.startsWith("step")));
        List<String> enrol = new ArrayList<>(events);
        events.clear();
        // The exact list checks the step order and that the finger went to table id 1, the lowest
        // unused row.
        assertEquals("[step 0, step 1, step 2, step 3, enrolled 1 emp-7]", enrol.toString());
        assertEquals("emp-7", db.rows.get(1).getFingerId());
        // the module slot is the table id less one
        assertNotNull(module.template(0));

        module.press(finger);
        rb.autoSerch(new RbFinglerHelper.SerchCall() {
            @Override public void onFailed(String msg) { events.add("failed " + msg); }
            @Override public void onSuccess(int id) { events.add("found " + id); }
        });
        // The wait ends on the first callback, whether it reports success or failure.
        await("search", () -> !events.isEmpty());
        // AuthCenterPersenter looks the found index up as row index + 1
        assertEquals("found 0", events.poll());

        final byte[][] uploaded = new byte[1][];
        // Slot 0 is the module slot of table id 1, the one search reported.
        rb.readTempLate(0, "emp-7", new RbFinglerHelper.LoadCall() {
            @Override public void onFailed(String msg) { events.add("failed " + msg); }
            @Override public void onSuccess(int id, String fingerId, byte[] moduleData) {
                uploaded[0] = moduleData;
                events.add("read " + id);
            }
        });
        await("template", () -> !events.isEmpty());
        assertEquals("read 0", events.poll());
        assertArrayEquals(module.template(0), uploaded[0]);
        // An empty queue shows the read produced exactly one callback.
        assertTrue(events.isEmpty());
    }
}
