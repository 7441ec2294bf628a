/*
 * Shows a user's device events in two tabs, warnings (query type 0) and operations (type 1), one
 * page at a time, where a page is as many rows as fit in the warning list. initView builds the
 * tabs and registers a layout listener. initData queries both lists in a task given to
 * RxUtils.runNewTherad, numbers each list from 1, then hands the lists to the adapters in a task
 * given to RxUtils.runOnui. Paging starts only when both the layout and the data are ready,
 * whichever comes last, through the layoutOver flag and the null check in perCaculateViewItem.
 * Each tab's previous and next buttons move that tab's own page counter through
 * caculateViewHeight, which puts one slice of the list into the adapter.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.DevicesEventInfoDao;
import com.pririrex.tailbox.log.OperateLogHalper;
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment;
import com.kongzue.dialog.v3.WaitDialog;
import com.torrozo.tailbox.mvp.persenter.DevicesEventListPersenter;
import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo;
import com.draratra.logger.log.Logger;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.ToastTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备事件
 */
public class DevicesEventListFragment extends BaseMainFragment<DevicesEventListPersenter> {
    /**
     * Tab host that holds both event tabs; the generated binding assigns it, and table() fills it.
     */
    @BindView(R.id.th_)
    TabHost th_;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_number)
    TextView tv_number;
    /**
     * Set through newInstance; initData shows its real name and employee id only when it is
     * non-null.
     */
    private UserInfo userInfo;
    /**
     * Both lists are found inside the inflated tab layouts in table(), not bound by annotation, so
     * they stay null until table() runs.
     */
    private RecyclerView waringList;
    private RecyclerView operateList;
    private MyAdapter waringAdapter;
    private MyAdapter operateAdapter;
    /**
     * Filled by the background query; they stay null until it finishes, which perCaculateViewItem
     * checks before paging.
     */
    private List<DevicesEventInfo> waringInfoList;
    private List<DevicesEventInfo> operateInfoList;
    private DevicesEventInfoDao devicesEventInfoDao = new DevicesEventInfoDao();
    /**
     * Rows per page, shared by both tabs; while it is 0, caculateViewHeight turns down every page.
     */
    private int itemCount;
    /**
     * Page totals come from a ceiling division and stay 0 for an empty list, so every button press
     * on that tab is turned down.
     */
    private int waringTotalPage;
    private int operateTotalPage;
    /**
     * Set by the layout listener and read by the data callback, so the later of the two starts
     * paging.
     */
    boolean layoutOver = false;
    /**
     * Zero-based current page for each tab; a counter changes only after caculateViewHeight
     * accepts the requested page.
     */
    int waringPage = 0;
    int operatePage = 0;

    /**
     * Factory that stores the user on the new fragment before it is shown.
     */
    public static DevicesEventListFragment newInstance(UserInfo info) {
        DevicesEventListFragment fragment = new DevicesEventListFragment();
        fragment.setUserInfo(info);
        return fragment;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_devices_event_log;
    }

    @Override
    protected String getHelperMessage() {
        return getString(R.string.str_helper_wraning_);
    }

    @Override
    protected String getStepHintStr() {
        return getString(R.string.welcome_use);
    }

    @Override
    public void initView(View mContextView) {
        super.initView(mContextView);
        OperateLogHalper.INSTANCE.log("设备事件列表界面");
        // table() must run before the listener is added, because waringList is only assigned
        // inside table().
        table();
        LayoutInflater.from(getActivity()).inflate(R.layout.item_device_event_info, (ViewGroup) mContextView, false);
        // At this point the list has no height yet, so rows are counted only after a global layout
        // pass.
        waringList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mContextView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                layoutOver = true;
                perCaculateViewItem();
            }
        });
    }

    /**
     * Splits each list into pages sized by how many rows fit in the warning list after layout.
     * Example: 23 events with 10 visible rows gives 3 pages, the last holding 3. It returns with
     * nothing changed when the data is not loaded yet or no row fits yet.
     */
    void perCaculateViewItem() {
        // The row count is taken from the warning list's height only and is used for both tabs,
        // so both tabs share one page size.
        if (waringInfoList == null || operateInfoList == null) {
            return;
        }
        // The row count is stored in the field, and both page totals and caculateViewHeight use
        // it.
        if ((itemCount = visibleRowCount()) == 0) {
            return;
        }
        if (waringInfoList.size() > 0) {
            // Ceiling division: 20 events with 10 rows per page gives 20/10 + 0 = 2 pages, and 21
            // events gives 2 + 1 = 3.
            waringTotalPage = waringInfoList.size() / itemCount + (waringInfoList.size() % itemCount == 0 ? 0 : 1);
            // Replaces the full list shown by initData with page 0; an empty list keeps a total of
            // 0 and is left unpaged.
            caculateViewHeight(waringList, 0);
        }
        if (operateInfoList.size() > 0) {
            operateTotalPage = operateInfoList.size() / itemCount + (operateInfoList.size() % itemCount == 0 ? 0 : 1);
            caculateViewHeight(operateList, 0);
        }
    }

    /**
     * Measures a row that is never attached, using the list width exactly and an unbounded height,
     * then adds the row's vertical margins. Integer division drops any partial row. For example, a
     * 600 px list with no padding and 55 px rows gives 10 rows. The cast works because inflating
     * with a RecyclerView parent gives RecyclerView.LayoutParams, which extend MarginLayoutParams.
     */
    private int visibleRowCount() {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_device_event_info, waringList, false);
        row.measure(View.MeasureSpec.makeMeasureSpec(waringList.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) row.getLayoutParams();
        int rowHeight = row.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        // A row that measures to zero height would mean dividing by zero, so 0 rows is returned
        // and paging does not start.
        if (rowHeight <= 0) {
            return 0;
        }
        return Math.max(0, (waringList.getHeight() - waringList.getPaddingTop() - waringList.getPaddingBottom()) / rowHeight);
    }

    /**
     * Puts one page slice into the matching adapter and returns whether it did. It returns false
     * for a page below 0 or at or past the total, when the row count is still 0, or for any other
     * view. The button handlers use that result to decide whether to move their counter.
     */
    private boolean caculateViewHeight(RecyclerView view, int page) {
        if (itemCount == 0) {
            return false;
        }
        if (view == waringList) {
            if (page >= waringTotalPage || page < 0) {
                return false;
            }
            Logger.e("第 " + page + " 页");
            if (page == waringTotalPage) {
                page = (page - 1);
            }
            // With 23 events and 10 rows per page, page 2 gives indexes 20 up to min(23, 30) = 23,
            // so the last page holds 3 rows.
            int startIndex = page * itemCount;
            int endIndex = Math.min(waringInfoList.size(), (page + 1) * itemCount);
            // subList gives a view of the list, and setData copies its items into the adapter's
            // own list.
            waringAdapter.setData(waringInfoList.subList(startIndex, endIndex));
            return true;
        } else if (view == operateList) {
            if (page >= operateTotalPage || page < 0) {
                return false;
            }
            int startIndex;
            if (page == operateTotalPage) {
                startIndex = (page - 1) * itemCount;
            } else {
                startIndex = page * itemCount;
            }
            // The end index is capped at the list size, so a short last page does not go past the
            // end.
            int endIndex = Math.min(operateInfoList.size(), (page + 1) * itemCount);
            operateAdapter.setData(operateInfoList.subList(startIndex, endIndex));
            return true;
        }
        return false;
    }

    @Override
    public void initData() {
        if (Obj.notNULL(userInfo)) {
            tv_name.setText(userInfo.getRealname());
            tv_number.setText(userInfo.getEmpId());
        }
        // Each list needs a layout manager before its adapter can show rows.
        waringList.setLayoutManager(new LinearLayoutManager(getContext()));
        operateList.setLayoutManager(new LinearLayoutManager(getContext()));

        waringAdapter = new MyAdapter();
        operateAdapter = new MyAdapter();
        waringList.setAdapter(waringAdapter);
        operateList.setAdapter(operateAdapter);
        // The wait dialog is dismissed only inside the UI callback below, after both lists are
        // loaded.
        WaitDialog.show((AppCompatActivity) getActivity(), "请稍后");

        RxUtils.runNewTherad(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                // Type 0 fills the warning tab and type 1 fills the operation tab.
                waringInfoList = devicesEventInfoDao.queryType(0);
                Logger.e("查询耗时：" + (System.currentTimeMillis() - start));
                start = System.currentTimeMillis();
                operateInfoList = devicesEventInfoDao.queryType(1);
                Logger.e("查询耗时：" + (System.currentTimeMillis() - start));
                // Numbers are assigned across the whole list, so row numbers continue from one
                // page to the next instead of restarting at 1.
                for (int i = 0; i < waringInfoList.size(); i++) {
                    waringInfoList.get(i).setPosition(i + 1);
                }
                for (int i = 0; i < operateInfoList.size(); i++) {
                    operateInfoList.get(i).setPosition(i + 1);
                }
                RxUtils.runOnui(new Runnable() {
                    @Override
                    public void run() {
                        // The full lists are shown until perCaculateViewItem swaps in page 0; they
                        // stay shown if no row fits.
                        waringAdapter.setData(waringInfoList);
                        operateAdapter.setData(operateInfoList);
                        // If layout finished before the data arrived, paging is started here;
                        // otherwise the layout listener starts it.
                        if (layoutOver) {
                            RxUtils.runOnui(new Runnable() {
                                @Override
                                public void run() {
                                    perCaculateViewItem();
                                }
                            });
                        }
                        WaitDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * setup() has to be called before addTab on a TabHost that is not hosted by a TabActivity.
     */
    private void table() {
        th_.setup();
        View tab_waring = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_devices_event_tab_waring, th_.getTabContentView(), false);
        View tab_operate = LayoutInflater.from(getContext())
                .inflate(R.layout.layout_devices_event_tab_operate, th_.getTabContentView(), false);
        // Both layouts are added to the tab content first, because setContent with a view id looks
        // that id up inside the tab content view.
        th_.getTabContentView().addView(tab_waring);
        th_.getTabContentView().addView(tab_operate);
        // tabspec
        th_.addTab(th_.newTabSpec("tab_waring")
                .setIndicator("报警事件")
                .setContent(R.id.tab_01));
        th_.addTab(th_.newTabSpec("tab_operate")
                .setIndicator("操作事件")
                .setContent(R.id.tab_02));

        // 设置选项卡背景
        for (int i = 0; i < th_.getTabWidget().getChildCount(); i++) {
            th_.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.select_tabel_);
        }


        // Both tab layouts use the same list id, so each list is looked up from its own tab root.
        waringList = tab_waring.findViewById(R.id.rlv_info_list);
        operateList = tab_operate.findViewById(R.id.rlv_info_list);


        tab_waring.findViewById(R.id.bt_postive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the page before the current one; at page 0 the request for -1 is turned
                // down and a toast is shown instead.
                if (caculateViewHeight(waringList, waringPage - 1)) {
                    waringPage--;
                } else {
                    ToastTools.showShort(getContext(), "没有上一页了");
                }
            }
        });
        tab_waring.findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the next page; the counter moves only if that page exists, so at the
                // last page it stays put and a toast is shown.
                if (caculateViewHeight(waringList, waringPage + 1)) {
                    waringPage++;
                } else {
                    ToastTools.showShort(getContext(), "已经是最后一页了");
                }
            }
        });
        tab_operate.findViewById(R.id.bt_postive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caculateViewHeight(operateList, operatePage - 1)) {
                    operatePage--;
                } else {
                    ToastTools.showShort(getContext(), "没有上一页了");
                }
            }
        });
        tab_operate.findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caculateViewHeight(operateList, operatePage + 1)) {
                    operatePage++;
                } else {
                    ToastTools.showShort(getContext(), "已经是最后一页了");
                }
            }
        });
    }

    /**
     * Keeps its own list of events, so the slices and lists passed to setData are copied rather
     * than held.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        List<DevicesEventInfo> eventInfos = new ArrayList<>();

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_device_event_info, parent, false);
            return new MyHolder(v);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            holder.onBind(eventInfos.get(position), position);
        }

        @Override
        public int getItemCount() {
            return eventInfos.size();
        }

        /**
         * A null list is ignored and the old rows stay; otherwise the contents are replaced and
         * the whole list is refreshed.
         */
        public void setData(List<DevicesEventInfo> list) {
            if (list == null) {
                return;
            }
            eventInfos.clear();
            eventInfos.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's order, event and time text views so binding does not look them up again.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        private TextView tv_order;
        private TextView tv_event;
        private TextView tv_time;

        public MyHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_event = itemView.findViewById(R.id.tv_event);
            tv_order = itemView.findViewById(R.id.tv_order);
        }

        public void onBind(DevicesEventInfo info, int pos) {
            tv_time.setText(info.getTimeStr());
            tv_event.setText(info.getEventStr());
            // Shows the stored 1-based number rather than the adapter position, which restarts at
            // 0 on every page.
            tv_order.setText(info.getPosition() + "");
        }

    }
}
