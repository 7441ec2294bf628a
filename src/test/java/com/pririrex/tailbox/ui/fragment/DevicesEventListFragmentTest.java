/*
 * Checks that the event-log screen puts recorded events on the right tab. An alarm is recorded
 * through BrodEventHelper and awaited in the event table. MainActivity then opens system settings,
 * which records a device-in-use event, and then the log query. rows reads each tab's RecyclerView
 * page by page, and each event name must show on its own tab and not the other. Two empty shadow
 * classes take the place of Robolectric's TabHost shadows, so the real TabHost code builds the
 * tabs.
 */
package com.pririrex.tailbox.ui.fragment;

import static com.pririrex.tailbox.ui.fragment.DeviceRig.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draratra.aland_public_module.event.EventTypeEnum;
import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.dao.DevicesEventInfoDao;
import com.pririrex.tailbox.helper.BrodEventHelper;
import com.pririrex.tailbox.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The device event log as a person opens it (系统设置 → 日志查询) lists the events the app recorded
 * through BrodEventHelper: alarm events on the first tab, operation events (the device-in-use event
 * the system menu itself records, here) on the second.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, shadows = {DevicesEventListFragmentTest.RealTabHost.class,
        DevicesEventListFragmentTest.RealTabSpec.class})
public class DevicesEventListFragmentTest {

    /** Robolectric's TabHost shadow looks for the TabWidget in the activity only; the real TabHost finds it in its own layout. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // With no shadow methods, this empty shadow leaves the real TabSpec code to run.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    // Stays null if the test fails before building the activity; close checks for that.
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void tap(GridView menu, int position) {
        // getChildAt needs the menu grid to be laid out, which setup and the idle after it ensure.
        menu.performItemClick(menu.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Event names of every row of one tab, page by page ("下一页" until the first row stays the same). */
    private static List<String> rows(View tab) {
        RecyclerView list = tab.findViewById(R.id.rlv_info_list);
        List<String> rows = new ArrayList<>();
        String first = null;
        // Stops when the list is empty or when "下一页" leaves the same first order number on top,
        // that is, on the last page. With pages A and B, the rows of A and B are each added once,
        // and the repeat of B ends the loop.
        while (list.getChildCount() > 0) {
            String top = ((TextView) list.getChildAt(0).findViewById(R.id.tv_order)).getText().toString();
            if (top.equals(first)) break;
            first = top;
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_event)).getText().toString());
            }
            tab.findViewById(R.id.bt_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rows;
    }

    private static boolean recorded(EventTypeEnum type, long since) {
        // The query is by event category; each row must also match the exact event id and be no
        // older than since.
        for (DevicesEventInfo info : DevicesEventInfoDao.getInstance().queryType(type.getEventT())) {
            if (info.getEventId() == type.getEventType() && info.getTime() >= since) return true;
        }
        return false;
    }

    @Test
    public void logQueryListsTheRecordedEventsOnTheirTabs() throws Exception {
        // One second of slack before the event is recorded; older rows from earlier tests in the
        // same table are left out.
        long since = System.currentTimeMillis() - 1000;
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.AlarmZhendong);
        // The event is written out of line, so the table is polled instead of read at once.
        await("the alarm in the event table", () -> recorded(EventTypeEnum.AlarmZhendong, since));

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity.findViewById(R.id.gv_main_menu), 3);   // 系统设置
        // Opening the system menu records DeviceUsing; waiting makes sure it is in the table
        // before the log screen loads.
        await("the device-in-use event", () -> recorded(EventTypeEnum.DeviceUsing, since));
        tap(activity.findViewById(R.id.gv_sys_menu), 2);    // 日志查询

        View warnings = activity.findViewById(R.id.tab_01);
        View operations = activity.findViewById(R.id.tab_02);
        RecyclerView warningList = warnings.findViewById(R.id.rlv_info_list);
        // The list fills after its query returns, so rows are awaited before they are read.
        await("the warning rows", () -> warningList.getChildCount() > 0);
        List<String> warningRows = rows(warnings);
        assertTrue(warningRows.toString(), warningRows.contains(EventTypeEnum.AlarmZhendong.getEvName()));
        assertFalse(warningRows.toString(), warningRows.contains(EventTypeEnum.DeviceUsing.getEvName()));

        ((TabHost) activity.findViewById(R.id.th_)).getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> operationRows = rows(operations);
        assertTrue(operationRows.toString(), operationRows.contains(EventTypeEnum.DeviceUsing.getEvName()));
        assertFalse(operationRows.toString(), operationRows.contains(EventTypeEnum.AlarmZhendong.getEvName()));
    }
}
