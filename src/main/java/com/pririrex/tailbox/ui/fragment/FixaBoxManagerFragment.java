/*
 * Shows one fixed-position box for an operator who has already been verified. It displays the box
 * number, the operator's real name and the box's item records, and it speaks a prompt to store or
 * take the cash box. newInstance must be used, so that opUser and boxStatusInfo are set before
 * initData runs. initView creates the views and the adapter, initData fills them and asks for the
 * records by box sequence, and onRecodes receives the list back. Leaving through goHome goes by
 * way of FixationListAuthFragment when that fragment is still in the activity, and otherwise
 * straight to toMian.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pririrex.kot.ui.FixationListAuthFragment;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.db.bean.BoxStatusInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.log.OperateLogHalper;
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment;
import com.torrozo.tailbox.db.bean.ArticleContent;
import com.torrozo.tailbox.helper.TextSpeak;
import com.torrozo.tailbox.mvp.persenter.FixationBoxManagerPersenter;
import com.torrozo.tailbox.ui.adapter.ArticleContentAdapter;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.FragmentTools;

import java.util.List;

/**
 * @describe 固定仓位模式下单个仓位的存取（FixationListAuthFragment 点击已验证人员的仓位进入）：
 * 显示仓位、人员和物品记录；入库/出库由 FixationBoxManagerPersenter 播报并刷新记录
 */
public class FixaBoxManagerFragment extends BaseMainFragment<FixationBoxManagerPersenter> {

    /**
     * May be null; the operator line then shows an empty name instead of failing.
     */
    private UserInfo opUser;
    /**
     * Required, because initData reads its box sequence without a null check.
     */
    public BoxStatusInfo boxStatusInfo;

    private TextView tv_box_number;
    private TextView tv_box_user;
    private TextView tv_box_hint;
    private ArticleContentAdapter recodeAdapter;

    public static Fragment newInstance(UserInfo opUser, BoxStatusInfo boxStatusInfo) {
        FixaBoxManagerFragment fragment = new FixaBoxManagerFragment();
        fragment.opUser = opUser;
        fragment.boxStatusInfo = boxStatusInfo;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_box_manager;
    }

    @Override
    protected String getHelperMessage() {
        return getString(R.string.str_helper_fixa_box);
    }

    @Override
    protected String getStepHintStr() {
        return getString(R.string.str_titel_box_manager);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        tv_box_number = view.findViewById(R.id.tv_box_number);
        tv_box_user = view.findViewById(R.id.tv_box_user);
        tv_box_hint = view.findViewById(R.id.tv_box_hint);
        RecyclerView rv_recodes = view.findViewById(R.id.rv_recodes);
        rv_recodes.setLayoutManager(new LinearLayoutManager(getActivity()));
        recodeAdapter = new ArticleContentAdapter();
        rv_recodes.setAdapter(recodeAdapter);
        view.findViewById(R.id.bt_back).setOnClickListener(v -> goBack());
    }

    @Override
    public void initData() {
        OperateLogHalper.INSTANCE.log("固定仓位存取界面");
        int boxSequence = boxStatusInfo.getBoxSequence();
        // For example, box sequence 3 shows as "3号仓位", and the spoken hint names the same number.
        tv_box_number.setText(boxSequence + "号仓位");
        tv_box_user.setText("操作人员:" + (Obj.notNULL(opUser) ? opUser.getRealname() : ""));
        String hintStr = "请存入或取出" + boxSequence + "号仓位的款箱";
        tv_box_hint.setText(hintStr);
        TextSpeak.speak(hintStr);
        // A failure to load records is only printed, so the page stays usable with an empty list.
        try {
            getP().loadRecodes(boxSequence);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback with the box's records, which replaces the whole list; it is ignored if it arrives
     * before initView has created the adapter.
     */
    public void onRecodes(List<ArticleContent> recodes) {
        if (Obj.notNULL(recodeAdapter)) {
            recodeAdapter.setNewData(recodes);
        }
    }

    /**
     * 回主界面由仓位列表检查柜门
     */
    @Override
    public void goHome() {
        // Delegating lets the list fragment run its own return path; if the list fragment is
        // absent or the lookup throws, control falls through to toMian.
        try {
            FixationListAuthFragment listFragment = FragmentTools.findFragmentByClass(getActivity(), FixationListAuthFragment.class);
            if (Obj.notNULL(listFragment)) {
                listFragment.goHome();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toMian();
    }
}
