/*
 * Tells the user that no box location was found. The message is shown on screen and spoken aloud,
 * and both the back button and goHome close the screen.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment;
import com.torrozo.tailbox.helper.TextSpeak;

public class UnFindBoxFragment extends BaseMainFragment {

    @BindView(R.id.tv_box_hint)
    TextView tv_box_hint;
    @BindView(R.id.tv_titel)
    TextView tv_titel;
    /**
     * Both flags are set by newInstance before initData reads them; with the one-argument factory
     * zeroMode stays false.
     */
    public boolean input = false;
    public boolean zeroMode = false;


    public static UnFindBoxFragment newInstance(boolean input){
        UnFindBoxFragment unFindBoxFragment = new UnFindBoxFragment();
        unFindBoxFragment.input = input;
        return unFindBoxFragment;
    }

    public static UnFindBoxFragment newInstance(boolean input , boolean zeroMode){
        UnFindBoxFragment unFindBoxFragment = new UnFindBoxFragment();
        unFindBoxFragment.input = input;
        unFindBoxFragment.zeroMode = zeroMode;
        return unFindBoxFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unfind_box;
    }

    @Override
    protected String getHelperMessage() {
        return getString(R.string.str_box_unfind);
    }

    @Override
    protected String getStepHintStr() {
        return getString(R.string.welcome_use);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
    }

    @Override
    public void initData() {
        super.initData();
        String hintStr = "";
        // input picks the message for storing (true) or for taking a box out (false).
        if(input){
            hintStr = "未找到您要存入的位置";
        }else{
            hintStr = "未找到您要取出的款箱";
        }
        // zeroMode is checked last, so it replaces either message with the manual-handling prompt
        // and hides the title. For example, newInstance(true, true) shows that prompt, not the
        // storing message.
        if(zeroMode){
            tv_titel.setVisibility(View.INVISIBLE);
            hintStr = "请手动存取款箱";
        }

        tv_box_hint.setText(hintStr);
        // The same string is spoken that was just put on screen, so voice and text always match.
        TextSpeak.speak(hintStr);

    }

    @OnClick(R.id.bt_back)
    public void bt_back(){
        goBack();
    }

    /**
     * The home action is routed to goBack, so from this screen home behaves exactly like the back
     * button.
     */
    @Override
    public void goHome() {
        goBack();
    }
}
