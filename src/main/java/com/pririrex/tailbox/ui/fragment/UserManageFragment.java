/*
 * Lists users in a RecyclerView and runs the dialogs that add, edit or delete a user, choose a
 * fingerprint or face enrollment screen, and offer enrollment right after a user is added.
 * initData wires the adapter and its row actions, then asks the presenter for users. Form handlers
 * check input here and hand a UserInfo to the presenter, while the public on... methods accept
 * results from outside and update toasts, dialogs and the list. The shared dialog and
 * featureTypeDialog fields hold at most one open dialog, because every opener calls cancelDialog
 * first; the wait dialog is tracked apart in pleaseWait.
 */
package com.pririrex.tailbox.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.pririrex.tailbox.helper.DialogHelper;
import com.pririrex.tailbox.log.OperateLogHalper;
import com.pririrex.tailbox.mvp.persenter.UserManagePersenter;
import com.pririrex.tailbox.ui.custom.dialog.SelectFeatureTypeDialog;
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment;
import com.torrozo.tailbox.db.bean.RoleType;
import com.torrozo.tailbox.db.bean.UserVerifyType;
import com.torrozo.tailbox.helper.TextSpeak;
import com.torrozo.tailbox.ui.adapter.UserInfoAdapter;
import com.torrozo.tailbox.ui.adapter.UserInfoItemClickListener;
import com.torrozo.tailbox.utils.PhoneFormatCheckUtils;
import com.draratra.aland_public_module.plugs.dialog.AlandDialogHelper;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.ui.DialogUtils;
import com.draratra.utilslib.ui.DisplayUtil;
import com.draratra.utilslib.ui.ToastTools;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class UserManageFragment extends BaseMainFragment<UserManagePersenter> {

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.rlv_user_info)
    RecyclerView rlv_user_info;

    /**
     * User whose real name and employee ID fill the header; when it is null the header text is
     * left as the layout sets it.
     */
    private UserInfo manageUserInfo;

    private UserInfoAdapter userInfoAdapter;

    /**
     * The user is stored with setManageUserInfo, not in an arguments Bundle, so it lives only in
     * this instance field.
     */
    public static UserManageFragment newInstance(UserInfo userInfo) {
        UserManageFragment fragment = new UserManageFragment();
        fragment.setManageUserInfo(userInfo);
        return fragment;
    }

    public void setManageUserInfo(UserInfo accInfo){
        this.manageUserInfo=accInfo;
    }

    @Override
    protected String getHelperMessage() {
        return getString(R.string.str_helper_user_manage_ui);
    }

    @Override
    protected String getStepHintStr() {
        return getString(R.string.welcome_use);
    }

    @Override
    public void initData(){
        OperateLogHalper.INSTANCE.log("用户管理界面");
        // The header is filled only when a managed user was supplied.
        if(Obj.notNULL(manageUserInfo)){
            tv_name.setText(manageUserInfo.getRealname());
            tv_number.setText(manageUserInfo.getEmpId());
        }
        userInfoAdapter=new UserInfoAdapter(getActivity());
        rlv_user_info.setAdapter(userInfoAdapter);
        rlv_user_info.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Row changes open the edit dialog and the info-input action opens the enrollment-type
        // chooser, both with the tapped row's UserInfo.
        userInfoAdapter.setUserInfoItemClickListener(new UserInfoItemClickListener() {
            @Override
            public void onChangClick(UserInfo userInfo, int index) {
                showChangeDialog(userInfo);
            }

            @Override
            public void onInfoInputClick(UserInfo userInfo, int index) {
                showSelectDialog(userInfo);
            }
        });
        // Called last because onUserInfos writes into userInfoAdapter, which must already exist by
        // then.
        loadUsers();
    }

    /**选择录入信息，*/
    private void showSelectDialog(UserInfo userInfo){
        // Closes any open dialog first so the new ones take over the shared fields.
        cancelDialog();
        // The alert is stored in dialog so cancelDialog can dismiss it along with the chooser.
        dialog=new android.app.AlertDialog.Builder(getContext(),android.app.AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("提示").setMessage("请选择录入信息类型").setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).setNegativeButton("指纹信息", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String fingerFlag= FingerFeatureFragment.class.getSimpleName();
                        nextFragment(FingerFeatureFragment.newInstant(userInfo, FingerFeatureType.NORMAL), fingerFlag, fingerFlag);
                    }
                })
                .setNeutralButton("人脸信息", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String faceFlag= FaceFeatureFragment.class.getSimpleName();
                        nextFragment(FaceFeatureFragment.newInstant(userInfo),faceFlag,faceFlag);
                    }
                })
                .create();
        // Each choice opens an enrollment fragment tagged with its simple class name; fingerprint
        // has a NORMAL and a STRESS mode, face has one.
        featureTypeDialog=new SelectFeatureTypeDialog(getContext(), new SelectFeatureTypeDialog.ClickCall() {
            @Override
            public void onFinger() {
                String fingerFlag= FingerFeatureFragment.class.getSimpleName();
                nextFragment(FingerFeatureFragment.newInstant(userInfo, FingerFeatureType.NORMAL), fingerFlag, fingerFlag);
            }

            @Override
            public void onStreeFinger() {
                String fingerFlag= FingerFeatureFragment.class.getSimpleName();
                nextFragment(FingerFeatureFragment.newInstant(userInfo, FingerFeatureType.STRESS), fingerFlag, fingerFlag);
            }

            @Override
            public void onFace() {
                String faceFlag= FaceFeatureFragment.class.getSimpleName();
                nextFragment(FaceFeatureFragment.newInstant(userInfo),faceFlag,faceFlag);
            }
        });
        featureTypeDialog.show();
    }

    /**加载用户信息*/
    private void loadUsers() {
        try {
            // Exceptions raised while issuing the request are only printed, so a failure leaves
            // the list as it was.
            getP().loadUserInfos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**添加用户参数信息*/
    @OnClick(R.id.bt_add_user)
    public void bt_add_user(){
        // Handler bound to the add-user button.
        showAddUserDialog();
    }

    /**显示添加用户信息界面*/
    private void showAddUserDialog() {
        cancelDialog();
        // The layout is inflated without a parent and shown in a dialog sized 450 by 550 dp,
        // converted to pixels.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_user_info_add,null);
        dialog= new AlandDialogHelper().createAndShowDialog(getActivity(),
                DisplayUtil.Dp2Px(getContext(),450),
                DisplayUtil.Dp2Px(getContext(),550),
                root);
        // Back press or an outside tap will not close it; only the cancel button, the top close
        // icon or a cancelDialog call do.
        dialog.setCancelable(false);
        EditText et_user_empid=root.findViewById(R.id.et_user_empid);
        final EditText et_user_password=root.findViewById(R.id.et_user_password);
        final EditText et_user_name=root.findViewById(R.id.et_user_name);
        final EditText et_user_phone=root.findViewById(R.id.et_user_phone);
        final EditText et_user_real_name=root.findViewById(R.id.et_user_real_name);
        // Same character and length limits as the edit form.
        astrictEmp(et_user_empid);
        Button button=root.findViewById(R.id.bt_add);
        final NiceSpinner ns_role=root.findViewById(R.id.ns_role);
        List<String> datasrc=new ArrayList<>();
        // Role names are listed from the highest type number down to 1, so spinner index 0 holds
        // type roleTypeCount(). The click handler undoes this with roleTypeCount() minus the
        // index: with a count of 3, index 2 maps back to type 1.
        for (int i=RoleType.roleTypeCount();i>0;i--){
            datasrc.add(RoleType.Type.getType(i).str());
        }
        ns_role.attachDataSource(datasrc);
        final NiceSpinner auth_type=root.findViewById(R.id.auth_type);
        List<String> authdatasrc=new ArrayList<>();
        // Verify types 1 to 7 are listed in order, so spinner index i stands for type i+1.
        for (int i=1;i<=7;i++){
            authdatasrc.add(UserVerifyType.VerifyType.getVerifyType(i).str());
        }
        auth_type.attachDataSource(authdatasrc);
        root.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog();
            }
        });
        root.findViewById(R.id.iv_top_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Field values are read when the button is pressed, not when the dialog opens.
                String empid=et_user_empid.getText().toString();
                String password=et_user_password.getText().toString();
                String phone=et_user_phone.getText().toString();
                String username=et_user_name.getText().toString();
                String realname=et_user_real_name.getText().toString();
                int roltype=ns_role.getSelectedIndex();
                int authtype=auth_type.getSelectedIndex();
                // Spinner indices become stored codes here, the reverse of how the two lists were
                // filled.
                addUserInfo(empid,username,realname,phone,password,RoleType.roleTypeCount()-roltype,authtype+1);
            }
        });
        dialog.show();

    }


    /**显示修改用户信息界面*/
    private void showChangeDialog(final UserInfo userInfo) {
        cancelDialog();
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_user_info_change,null);
        int orient=  getContext().getResources().getConfiguration().orientation;

        dialog= new AlandDialogHelper().createAndShowDialog(getActivity(),
                DisplayUtil.Dp2Px(getContext(),450),
                DisplayUtil.Dp2Px(getContext(),550),
                root);
        dialog.setCancelable(false);

        final EditText et_user_empid=root.findViewById(R.id.et_user_empid);
        final EditText et_user_password=root.findViewById(R.id.et_user_password);
        final EditText et_user_name=root.findViewById(R.id.et_user_name);
        final EditText et_user_phone=root.findViewById(R.id.et_user_phone);
        final EditText et_user_real_name=root.findViewById(R.id.et_user_real_name);
        final TextView tvRole=root.findViewById(R.id.tv__role);
        astrictEmp(et_user_empid);
        Button button=root.findViewById(R.id.bt_change);
        Button bt_delete=root.findViewById(R.id.bt_delete);
        final NiceSpinner ns_role=root.findViewById(R.id.ns_role);
        List<String> datasrc=new ArrayList<>();
        for (int i=RoleType.roleTypeCount();i>0;i--){
            datasrc.add(RoleType.Type.getType(i).str());
        }
        ns_role.attachDataSource(datasrc);
        final NiceSpinner auth_type=root.findViewById(R.id.auth_type);
        List<String> authdatasrc=new ArrayList<>();
        for (int i=1;i<=7;i++){
            authdatasrc.add(UserVerifyType.VerifyType.getVerifyType(i).str());
        }
        auth_type.attachDataSource(authdatasrc);
        // The role is also shown as text in tvRole, and the auth-type row is hidden, so the verify
        // type cannot be edited here and changeUserInfo never receives it.
        tvRole.setVisibility(View.VISIBLE);
        root.findViewById(R.id.ll_auth_type).setVisibility(View.GONE);
        root.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog();
            }
        });
        root.findViewById(R.id.iv_top_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String empid=et_user_empid.getText().toString();
                String password=et_user_password.getText().toString();
                String phone=et_user_phone.getText().toString();
                String username=et_user_name.getText().toString();
                String realname=et_user_real_name.getText().toString();
                int roltype=ns_role.getSelectedIndex();
                // Only password, phone, user name, real name and role go to changeUserInfo, so the
                // employee ID cannot change through this form.
                changeUserInfo(userInfo, password, phone, username, realname, RoleType.roleTypeCount()-roltype);

            }
        });
        bt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefers the stored user's ID over the text field, so an edited ID field does not
                // redirect the delete.
                String empid=Obj.notNULL(userInfo)?userInfo.getEmpId():et_user_empid.getText().toString();
                deleteUserInfo(empid);
            }
        });
        // Prefill happens only when editing an existing user. Role index is roleTypeCount() minus
        // the stored role, so a count of 3 and role 1 give index 2; verify type 2 gives auth index
        // 1. rol and authType are unboxed, so a null stored role or verify type throws here.
        if(Obj.notNULL(userInfo)){
            et_user_empid.setClickable(false);
            et_user_empid.clearFocus();
            et_user_empid.setText(userInfo.getEmpId());
            et_user_password.setText(userInfo.getPassword());
            et_user_phone.setText(userInfo.getPhoneNum());
            et_user_name.setText(userInfo.getUsername());
            et_user_real_name.setText(userInfo.getRealname());
            Integer rol=userInfo.getRoleType();
            Integer authType=userInfo.getVerifyType();
            int roletype=RoleType.roleTypeCount()-rol;
            ns_role.setSelectedIndex(roletype);
            auth_type.setSelectedIndex(authType-1);
            tvRole.setText(datasrc.get(ns_role.getSelectedIndex()));

        }
        dialog.show();
    }

    /**添加员工号位数限制 */
    int MAX_LENGTH=16;
    /**
     * Limits the employee-ID field to the characters in R.string.emp_ip_temp and to MAX_LENGTH
     * characters; both the add and the edit dialog use it.
     */
    private void astrictEmp(final EditText et_user_empid) {
        //添加限制输入内容，只允许资源中给定的字符。
        final String str_temp=getString(R.string.emp_ip_temp);
        et_user_empid.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return str_temp.toCharArray();
            }

            // Reports a visible-password text type instead of a numeric one, so the soft keyboard
            // can offer the non-digit characters the accepted set may contain.
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            }
        });
        //添加监听对输入长度进行限制
        et_user_empid.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Extra characters are cut, not refused: pasting 20 characters keeps the first 16
                // and shows a toast. The delete fires this watcher again, but the length is then
                // 16, so it stops.
                if (!TextUtils.isEmpty(editable)) {
                    if (editable.length() > MAX_LENGTH) {
                        editable.delete(MAX_LENGTH, editable.length());
                        Toast.makeText(App.getContext(), "工号长度应小于" + MAX_LENGTH + "位", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**添加用户信息*/
    private void addUserInfo(String empid,String username,String realname,String phone,String password,int roletype,int authtype){
        // Checks run in order and stop at the first failure with a toast. Employee ID and real
        // name are required; phone and password are checked only when Obj.notNULL accepts them,
        // and a password needs at least 6 characters.
        if(Obj.isNULL(empid)){
            ToastTools.showShort(getActivity(),"请输入工号");
            return;
        }
        if(Obj.isNULL(realname)){
            ToastTools.showShort(getActivity(),"请输用户真实姓名");
            return;
        }
        if(Obj.notNULL(phone)){
            if(!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)){
                ToastTools.showShort(getActivity(),"请输入正确的手机号");
                return;
            }
        }
        if(Obj.notNULL(password)){
            if(password.length()<6){
                ToastTools.showShort(getActivity(),"密码长度必须大于6");
                return;
            }
        }
        // New users get fromServer 0 and this device's ID; an empty user name falls back to the
        // real name.
        UserInfo user=new UserInfo();
        user.setFromServer(0);
        user.setDevId(App.getDeviceId_2());
        user.setEmpId(empid);
        user.setUsername(Obj.isNULL(username) ? realname :username);
        user.setPhoneNum(phone);
        user.setPassword(password);
        user.setRoleType(roletype);
        user.setVerifyType(authtype);
        user.setRealname(realname);
        Logger.e(user.toString());
        try {
            // Exceptions from the presenter call are printed and otherwise ignored, and this
            // method leaves the dialog open.
            getP().addUserInfo(user);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**修改用户信息*/
    private void changeUserInfo(UserInfo userInfo,
                                String password,
                                String phone,
                                String username,
                                String realname,
                                int roleType){
        // Unlike addUserInfo, a password of at least 6 characters is always required here. The
        // null check on userInfo comes after the field checks, so bad input is reported first.
        if(Obj.notNULL(phone)){
            if(!PhoneFormatCheckUtils.isChinaPhoneLegal(phone)){
                ToastTools.showShort(getActivity(),"请输入正确的手机号");
                return;
            }
        }
        if(password.length()<6){
            ToastTools.showShort(getActivity(),"密码长度必须大于6");
            return;
        }
        if(Obj.isNULL(userInfo)){
            ToastTools.showShort(getActivity(),"用户数据异常，修改失败，请重试！");
            cancelDialog();
            return;
        }
        // Refuses a save that changes nothing by comparing every editable field, with roleType
        // boxed so equals compares Integer values. Any exception in the comparison, such as a null
        // stored field, is swallowed and the save goes ahead.
        try {
            if(userInfo.getPassword().equals(password)&&userInfo.getPhoneNum().equals(phone)&&
                    userInfo.getUsername().equals(username)&&userInfo.getRealname().equals(realname)&&userInfo.getRoleType().equals(roleType)){
                ToastTools.showShort(getActivity(),"数据内容未发生变化。");
                return;
            }
        }catch (Exception e){}
        // The UserInfo is changed in place before the push, and fromServer is reset to 0 as for
        // new users.
        userInfo.setPassword(password);
        userInfo.setPhoneNum(phone);
        userInfo.setUsername(username);
        userInfo.setRealname(realname);
        userInfo.setRoleType(roleType);
        userInfo.setFromServer(0);
        try {
            getP().pushChanageUser(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**删除用户信息*/
    private void deleteUserInfo(String userid){
        // Needs a non-empty ID; the presenter call's exceptions are only printed.
        if(Obj.isNULL(userid)){
            ToastTools.showShort(getActivity(),"请输入工号");
            return;
        }
        try {
            getP().deleteLocalUser(userid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**消除dialog*/
    private void cancelDialog(){
        // Dismisses the shared dialog and, if one was made, the feature-type chooser; pleaseWait
        // is left to cancelWaitDialog.
        DialogUtils.cancelDialog(dialog);
        if(featureTypeDialog!=null){
            featureTypeDialog.dismiss();
        }
    }

    /**
     * Replaces the adapter's rows. Nothing in this class calls it, so the list comes from outside
     * once loadUsers has asked for it.
     */
    public void onUserInfos(List<UserInfo> userInfos){
        userInfoAdapter.setData(userInfos);
    }

    public void onChangeFailed(String msg){
        ToastTools.showShort(getActivity(),"修改用户信息失败:"+msg);
    }

    /**
     * Closes the edit dialog once the change is reported as done.
     */
    public void onChangeSuccess(final UserInfo userInfo) {
        ToastTools.showShort(getActivity(),"用户信息修改成功。");
        cancelDialog();
    }

    /**
     * Closes the edit dialog, which holds the delete button, after a delete.
     */
    public void onDeleteSuccess(){
        ToastTools.showShort(getActivity(),"用户信息删除成功。");
        cancelDialog();
    }
    /**
     * Asks whether to go on to information gathering for the new user. The confirm button runs
     * gooGatherInfo and cancel does nothing; the prompt cannot be dismissed any other way.
     */
    private void showGatherDialog(final UserInfo info) {
        cancelDialog();
        dialog = new android.app.AlertDialog.Builder(getActivity())
                .setTitle(App.getContext().getString(R.string.sys_msg_hint))
                .setMessage(App.getContext().getString(R.string.gather_info_msg))
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gooGatherInfo(info);
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();

    }

    /**
     * Always opens face enrollment for the user, whatever its verify type.
     */
    private void gooGatherInfo(UserInfo info) {
        UserVerifyType.VerifyType type=UserVerifyType.VerifyType.getVerifyType(info.getVerifyType());
        int smstype=type.ordinal();
        String faceFlag= FaceFeatureFragment.class.getSimpleName();
        nextFragment(FaceFeatureFragment.newInstant(info),faceFlag,faceFlag);

    }

    /**
     * Speaks the failure message, shows it as a long toast and closes the wait dialog.
     */
    public void onAddUserFaile(String msg) {
        TextSpeak.speak(msg);
        ToastTools.showLong(getActivity(),"用户信息添加失败："+msg);
        cancelWaitDialog();
    }

    /**
     * The wait dialog closes first, then showGatherDialog replaces any open dialog with the
     * prompt, and the list is reloaded so the new user appears.
     */
    public void onAddUserSuccess(UserInfo info) {
        cancelWaitDialog();
        ToastTools.showShort(getActivity(),"用户信息添加成功。");
        TextSpeak.speak("用户信息添加成功。");
        showGatherDialog(info);
        loadUsers();
    }


    /**
     * Dismisses any open dialog as the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelDialog();
    }


    /**
     * Kept apart from dialog so that cancelDialog does not close it; showWaitDialog and
     * cancelWaitDialog bracket a submit.
     */
    private Dialog pleaseWait;

    /**
     * Opening the wait dialog first closes the form dialogs.
     */
    public void showWaitDialog() {
        cancelDialog();
        pleaseWait = DialogHelper.showPleaseWait(getContext(), "正在提交，请稍后...");
    }

    public void cancelWaitDialog() {
        if (Obj.notNULL(pleaseWait) && pleaseWait.isShowing()) {
            pleaseWait.dismiss();
        }
        // Always nulled, so a second call, or a call with nothing shown, does nothing further.
        pleaseWait = null;
    }

    /**
     * Shared by every form and alert; dialogs replace one another here rather than stack, because
     * each opener calls cancelDialog first.
     */
    private Dialog dialog;
    private SelectFeatureTypeDialog featureTypeDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_manage;
    }
}
