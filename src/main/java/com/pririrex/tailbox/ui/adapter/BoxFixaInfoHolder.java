/*
 * Binds one box row: fills labels and a monitor checkbox from a BoxStatusInfo, and builds a user
 * spinner from users not bound to any row plus this box's own user. Checkbox and spinner changes
 * are written into the matching row of the adapter's list, and the checkbox change also goes to
 * BoxStatusInfoDao. The whole list is then resubmitted through a posted setNewData, so every row
 * rebinds. While attached, the holder is registered with EventBus and rebinds from
 * EventBindBoxInfoChange events for its own box sequence. The adapter field must be set by the
 * public updataView before the spinner data or either listener uses it.
 */
package com.pririrex.tailbox.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.bean.eventbean.EventBindBoxInfoChange;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.db.dao.UserInfoDao;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao;
import com.torrozo.tailbox.ui.custom.MyNiceSpanner;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BoxFixaInfoHolder extends BaseViewHolder {

    private final TextView tv_order;
    private final TextView tv_box_id;
    private final TextView tv_bind_id;
    private final TextView tv_box_status;
    private final TextView tv_box_bind_status;
    private final CheckBox cb_monitor;
    /**
     * Assigned by the public updataView; bindUser and both change listeners read its data.
     */
    private BoxFixaBindingAdapter adapter;

    private MyNiceSpanner ns_user_bind;
    private final ViewGroup ll_nice;
    /**
     * The row currently shown. It is replaced on each bind and on matching events, and it is read
     * by the pop listener and the checkbox listener.
     */
    private BoxStatusInfo boxInfo;
    private boolean arrowHidden = false;
    /**
     * All users, loaded once when the holder is created. Spinner names are resolved only against
     * this list, so users added later are not seen by an existing holder.
     */
    private final List<UserInfo> userInfos;

    public BoxFixaInfoHolder(View itemView) {
        super(itemView);
        tv_order = itemView.findViewById(R.id.tv_order);
        tv_box_id = itemView.findViewById(R.id.tv_box_id);
        tv_bind_id = itemView.findViewById(R.id.tv_bind_id);
        tv_box_status = itemView.findViewById(R.id.tv_box_status);
        tv_box_bind_status = itemView.findViewById(R.id.tv_box_bind_status);
        ns_user_bind = itemView.findViewById(R.id.ns_user_bind);
        ll_nice = itemView.findViewById(R.id.ll_nice);
        cb_monitor = itemView.findViewById(R.id.cb_monitor);
        int padding = DisplayUtil.Dp2Px(itemView.getContext(),2f);
        ns_user_bind.setPadding(DisplayUtil.Dp2Px(itemView.getContext(),5f),padding,padding,padding);
        ns_user_bind.dismissDropDown();
        userInfos = UserInfoDao.getInstance().queryAll();

        // Registration follows the view's window lifetime, so detached holders stop receiving box
        // change events.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(BoxFixaInfoHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(BoxFixaInfoHolder.this);
            }
        });
        // Popup open and close state is written into the bound row. setNewData can then carry it
        // to the replacement row, and perpareNiceView can reopen the dropdown after a rebind.
        ns_user_bind.setOnNicePopListener(new MyNiceSpanner.OnNicePopListener() {
            @Override
            public void onPopDismiss() {
                if(boxInfo!=null){
                    boxInfo.sePopShow(false);
                }
            }

            @Override
            public void onPopShow() {
                if(boxInfo!=null){
                    boxInfo.sePopShow(true);
                }
            }
        });
    }

    @Subscribe
    public void onEventBindBoxInfoChange(EventBindBoxInfoChange event){
        if(Obj.notNULL(boxInfo)){
            for(BoxStatusInfo boxStatusInfo:event.getBoxStatusInfos()){
                if(boxStatusInfo.getBoxSequence() == boxInfo.getBoxSequence()){
                    updataView(boxStatusInfo);
                    break;
                }
            }
        }
    }
    private void updataView(BoxStatusInfo boxInfo) {
        this.boxInfo = boxInfo;
        tv_order.setText(boxInfo.getBoxSequence()+"");
        tv_box_id.setText(boxInfo.getBoxLabel());
        tv_bind_id.setText(boxInfo.getBindingBoxLabel());
        // Shows the first text when the label is non-null and parses to a long above zero,
        // otherwise the second. For example, "12" gives the first and "0" the second. A
        // non-numeric label throws NumberFormatException.
        tv_box_status.setText(Obj.notNULL(boxInfo.getBoxLabel()) && Long.parseLong(boxInfo.getBoxLabel())>0?"在位" : "空仓");
        // Only an activation value of exactly 1 gives the first text.
        tv_box_bind_status.setText(boxInfo.getBoxIsActivate()==1?"已绑定":"未绑定");

        //对checkbox 进行赋值
        cb_monitor.setOnCheckedChangeListener(null);
        // The listener was removed just above so that setChecked on a recycled view does not fire
        // the previous row's listener and write its state into this row.
        cb_monitor.setChecked(boxInfo.isMonitor());
        cb_monitor.setOnCheckedChangeListener(new MyCheckedChangeListener());
    }

    /**
     * Writes the new monitor flag into the bound row, into the first adapter row with the same
     * sequence, and into the stored DAO record. It then posts setNewData with that same list so
     * every row rebinds.
     */
    private class MyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            boxInfo.setMonitor(isChecked);
            List<BoxStatusInfo> data = adapter.getData();
            for(BoxStatusInfo boxStatusInfo1:data){
                if(boxStatusInfo1.getBoxSequence() == boxInfo.getBoxSequence()){
                    boxStatusInfo1.setMonitor(boxInfo.isMonitor());
                    //同步数据信息
                    BoxStatusInfo boxStatusInfo = BoxStatusInfoDao.getInstance().getBoxStatusInfo(boxInfo.getBoxSequence());
                    // The stored record is fetched by sequence, changed in place and written back,
                    // so the flag outlives this list.
                    boxStatusInfo.setMonitor(boxInfo.isMonitor());
                    BoxStatusInfoDao.getInstance().update(boxStatusInfo);

                    break;
                }
            }
            System.err.println("");
            // Posting moves the full rebind to a later pass of the view's message queue, outside
            // this checkbox callback.
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setNewData(data);
                }
            });
        }
    }

    /**
     * Public bind entry, called from the adapter's convert. It stores the adapter, fills the plain
     * views, rebuilds the spinner entries and installs a selection listener that captures this
     * bind's name list and row.
     */
    public void updataView(BoxFixaBindingAdapter adapter, final BoxStatusInfo boxStatusInfo) {
        this.adapter = adapter;
        updataView(boxStatusInfo);
        final List<String> userNames = perpareNiceView(boxStatusInfo);
        ns_user_bind.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
               // Position indexes the captured name list. Picking the placeholder at index 0 finds
               // no user, so the binding id becomes an empty string.
               UserInfo user = getUserBySelect(userNames,position);
                boxStatusInfo.setBinding_emp_id(Obj.isNULL(user)?"":user.getEmpId());

                //回调adapter 更新数据
                List<BoxStatusInfo> data = adapter.getData();
                // Unlike the checkbox path, this loop updates every row with a matching sequence,
                // not just the first.
                for(BoxStatusInfo boxStatusInfo1:data){
                    if(boxStatusInfo1.getBoxSequence() == boxStatusInfo.getBoxSequence()){
                        boxStatusInfo1.setBinding_emp_id(boxStatusInfo.getBinding_emp_id());
                    }
                }
                // The external listener hears the choice before the list refresh is posted.
                BoxFixaBindingAdapter.OnItemUserSelectListener onItemUserSelectListener = adapter.getOnItemUserSelectListener();
                if(Obj.notNULL(onItemUserSelectListener)){
                    onItemUserSelectListener.onItemUserSelectListener(boxStatusInfo,user,position);
                }
                //重新填充adapter
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setNewData(data);
                    }
                });
            }
        });
    }

    /**
     * Builds the spinner entries: the placeholder at index 0, then, in userInfos order, each user
     * whose emp id is bound to no row or is bound to this box. For example, users A, B and C, with
     * B bound to another box and C to this one, give [placeholder, A, C]. With no such users a
     * second placeholder is added, so the list holds at least two entries.
     */
    private List<String> perpareNiceView(BoxStatusInfo boxStatusInfo) {
        List<String> niceSources = new ArrayList<>();
        niceSources.add("(不设人员)");
        for(UserInfo userInfo:userInfos){
            if(!bindUser(userInfo)|| userInfo.getEmpId().equals(boxStatusInfo.getBinding_emp_id())){
                niceSources.add(userInfo.getRealname());
            }
        }
        if(niceSources.size()<=1){
            niceSources.add("(不设人员)");
        }
        ns_user_bind.attachDataSource(niceSources);
        // The selected index comes from this box's bound emp id; it is 0 (the placeholder) when
        // nothing matches.
        ns_user_bind.setSelectedIndex(getBoxUser(niceSources,boxStatusInfo));
        // A popup that was open before the rebind is reopened by posting showDropDown until after
        // layout.
        if(boxStatusInfo.isPopShow()){
            ns_user_bind.post(new Runnable() {
                @Override
                public void run() {
                    ns_user_bind.showDropDown();
                }
            });
        }
        return niceSources;
    }

    /**
     * True when any row in the adapter's current list, this box's own included, has this user's
     * emp id as its binding.
     */
    private boolean bindUser(UserInfo userInfo) {
        List<BoxStatusInfo> data = adapter.getData();
        for(BoxStatusInfo boxStatusInfo: data){
            if(userInfo.getEmpId().equals(boxStatusInfo.getBinding_emp_id())){
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a spinner position back to a user through the display name. Two users with the same
     * real name therefore both resolve to the first of them in userInfos.
     */
    private UserInfo getUserBySelect(List<String> niceSources, int position) {

        String userName = niceSources.get(position);
        UserInfo user = getUserByName(userName);
        Logger.e(" position " + position +"  userNames " + niceSources.toString());
        Logger.e( "getUserByName name "+userName+"   "+(user==null?"null":user.toString()));
        return user;
    }

    /**
     * Finds the first entry whose user owns the bound emp id, then takes its index again through
     * indexOf on that user's real name. Returns 0 when the row is null or no entry matches.
     */
    private int getBoxUser(List<String> niceSources,  BoxStatusInfo boxStatusInfo) {
        if(Obj.isNULL(boxStatusInfo)){
          return 0;
        }
        for(String userNameTmp:niceSources){
            UserInfo userTmp = getUserByName(userNameTmp);
            if(Obj.notNULL(userTmp) && userTmp.getEmpId().equals(boxStatusInfo.getBinding_emp_id())){
                return niceSources.indexOf(userTmp.getRealname());
            }
        }
        return 0;
    }

    /**
     * Exact, case-sensitive match on real name. Returns null when no user has that name, as with
     * the placeholder entry.
     */
    private UserInfo getUserByName(String userName) {
        for(UserInfo user:userInfos){
            if(user.getRealname().equals(userName)){
                return user;
            }
        }
        return null;
    }


}
