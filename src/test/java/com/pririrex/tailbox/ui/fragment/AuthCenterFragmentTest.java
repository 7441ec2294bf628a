/*
 * Drives the verification screen end to end through a DeviceRig. Each test starts the rig with
 * settings and device options, adds users, and enrols their fingerprints or face. It then enters
 * AuthCenterFragment from MainMenuFragment and feeds it finger presses or camera preview frames.
 * Results are read back from the fragment's views, the password dialog, rig.board's lock state and
 * received frames, and the records rig.server holds. A fingerprint must be written in two places:
 * the module page set by rig.finger.enrol and the RbFingerInfoDao row marked enrolled for the same
 * employee ID.
 */
package com.pririrex.tailbox.ui.fragment;

import static com.arcsoft.core.HelperFaceRegisterRecognizeTest.H;
import static com.arcsoft.core.HelperFaceRegisterRecognizeTest.W;
import static com.arcsoft.core.HelperFaceRegisterRecognizeTest.background;
import static com.arcsoft.core.HelperFaceRegisterRecognizeTest.faceFrame;
import static com.arcsoft.core.HelperFaceRegisterRecognizeTest.irFrame;
import static com.arcsoft.core.HelperFaceRegisterRecognizeTest.setEngine;
import static com.pririrex.tailbox.ui.fragment.DeviceRig.await;
import static com.pririrex.tailbox.ui.fragment.DeviceRig.idle;
import static com.pririrex.tailbox.ui.fragment.DeviceRig.tapGrid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.core.Helper;
import com.arcsoft.core.facedb.dao.FaceDao;
import com.arcsoft.core.facedb.entity.FaceEntity;
import com.arcsoft.core.faceserver.FaceServer;
import com.arcsoft.core.util.ConfigUtil;
import com.arcsoft.face.ErrorInfo;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;
import com.draratra.aland_public_module.devices.finger.FinglerType;
import com.draratra.seriallib.serial2.LockBoardSerialTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pririrex.tailbox.R;
import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.dao.EngineFaceEntityDao;
import com.pririrex.tailbox.db.dao.FaceRelevanceDao;
import com.pririrex.tailbox.db.dao.RbFingerInfoDao;
import com.torrozo.tailbox.db.bean.ChestAuthority;
import com.torrozo.tailbox.db.bean.FaceRelevance;
import com.torrozo.tailbox.db.bean.RoleType;
import com.torrozo.tailbox.db.bean.UserVerifyType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * 人员验证：主菜单的验证入口（隔离门检查通过后的 onDooLuckSuccess(2)）打开验证界面；“指纹+密码”
 * 的管理员在指纹模块替身上按下已录的手指，弹出密码框；错误密码被拒（提示后可重输），正确密码通过，
 * 界面显示该人员并开始开柜；开柜要过加密狗检查，替身加密狗拒绝，验证界面随后退回主菜单。
 * 人脸：“仅人脸”的管理员，摄像头（RGB 0、IR 1）送来的预览帧经 Helper 与人脸引擎同库中已录的人脸比对，
 * 另一张脸验证失败，已录的脸通过。
 * 两人开柜（指纹2）：陌生手指被拒后再按的手指照常读取，第一人通过后模块再读第二人的手指。
 * 打开隔离门（出门，模型 12）：指纹通过后锁控板替身上隔离门锁打开，人推门走出并关门，出门记录（sign 4）
 * 送到管理平台替身，门锁随后释放。
 */
@RunWith(LockBoardSerialTest.NativeSerialRunner.class)
@Config(application = App.class)
public class AuthCenterFragmentTest {
    /**
     * JUnit creates a new instance for every test method, so each test gets its own rig, board,
     * finger module and server, and tearDown stops them.
     */
    private final DeviceRig rig = new DeviceRig();


    @After
    public void tearDown() {
        rig.stop();
        // Helper is reached through a singleton, so it is released after every test; otherwise the
        // engines the face test writes into its fields would carry into later tests.
        Helper.getInstant().release();
    }

    @Test
    public void fingerThenPasswordAuthenticatesAndAWrongPasswordIsRefused() throws Exception {
        // 管理员验证，一人开柜，本地验证，双门
        rig.start(s -> { }, d -> {
            d.setChestAuthority(1);
            d.setOpenDoorPersonNum(1);
            d.setEnableOpenCode(0);
            d.setFrontStructure(0);
        });
        DeviceRig.addUser("3001", "赵六", "246810", RoleType.Type.admin.value(), UserVerifyType.VerifyType.finger_password.value());
        byte[] finger = "赵六 right thumb".getBytes();
        // Waits until the rig's finger module is ready, so the enrol below reaches it.
        rig.awaitFingerModule();
        // 已录过的指纹：模块第 0 页，表中第 1 行（指纹录入界面的记法）
        rig.finger.enrol(0, finger);
        // Without this enrolled row for employee 3001, a match on the module page would have no
        // user to resolve to.
        RbFingerInfoDao.getInstance().updataFinglerStatus(1, "3001", true, "3001", false);

        // Calls the main menu's callback directly with goto_open_door_tag, so the test does not
        // pass through the isolation door check that comes before it.
        rig.find(MainMenuFragment.class).onDooLuckSuccess(AuthCenterFragment.goto_open_door_tag);
        // Runs queued main-looper work so the fragment transaction has finished before rig.find
        // looks for the screen.
        idle();
        AuthCenterFragment auth = rig.find(AuthCenterFragment.class);
        assertNotNull("auth screen not opened", auth);
        rig.finger.press(finger);
        // The dialog appears only after the module reports a match, so the test polls for it;
        // passwordDialog counts the latest dialog only while it shows and has the password field.
        await("password dialog", () -> passwordDialog() != null);
        Dialog dialog = passwordDialog();

        EditText password = dialog.findViewById(R.id.et_password);
        password.setText("000000");
        dialog.findViewById(R.id.bt_confirm).performClick();
        idle();
        // A wrong password keeps the dialog open with the input area visible and the field cleared
        // for another try, and the first name slot still does not show the user.
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_input_).getVisibility());
        assertEquals("", password.getText().toString());
        TextView name = auth.getView().findViewById(R.id.tv_name_01);
        assertTrue(name.getText().toString(), !name.getText().toString().contains("赵六"));

        password.setText("246810");
        dialog.findViewById(R.id.bt_confirm).performClick();
        idle();
        // The right password closes the dialog, fills the first name slot with the user and sets
        // the mode label.
        assertTrue(!dialog.isShowing());
        assertTrue(name.getText().toString(), name.getText().toString().contains("赵六"));
        assertEquals("认证方式：指纹+密码", ((TextView) auth.getView().findViewById(R.id.tv_mode_01)).getText().toString());

        // 开柜被加密狗拒绝：锁控板没收到开锁指令，验证界面退回
        await("auth screen closed", () -> rig.find(AuthCenterFragment.class) == null);
        // The lock must still be shut after the screen has closed.
        assertFalse(rig.board.isLockOpen());
        // Checks every frame the board received, so the test shows that no open command was sent,
        // not only that the lock ended up shut. Byte 3 of each frame must differ from both codes.
        for (byte[] frame : rig.board.received()) {
            assertTrue("static open sent", frame[3] != 0x24 && frame[3] != 0x27);
        }
    }

    /** 指纹2、管理员与柜员两人开柜：陌生的手指被拒后模块再读下一枚，柜员通过后再读管理员的手指。 */
    @Test
    public void twoPersonsPassByFingerAfterAWrongFinger() throws Exception {
        // Sets the finger module type to new_fingler in the settings, and the device options
        // require two persons with admin_teller authority to open.
        rig.start(s -> s.setFinglerType(FinglerType.new_fingler.getType()), d -> {
            d.setChestAuthority(ChestAuthority.AuthorityType.admin_teller.value());
            d.setOpenDoorPersonNum(2);
            d.setEnableOpenCode(0);
            d.setFrontStructure(0);
        });
        DeviceRig.addUser("4001", "钱七", "135790", RoleType.Type.teller.value(), UserVerifyType.VerifyType.onlyFinger.value());
        DeviceRig.addUser("3003", "孙八", "112233", RoleType.Type.admin.value(), UserVerifyType.VerifyType.onlyFinger.value());
        byte[] teller = "钱七 left index".getBytes();
        byte[] admin = "孙八 left index".getBytes();
        rig.awaitFingerModule();
        // The teller takes page 0 and row 1, and the admin takes page 1 and row 2. Both follow the
        // row = page + 1 pattern.
        rig.finger.enrol(0, teller);
        rig.finger.enrol(1, admin);
        RbFingerInfoDao.getInstance().updataFinglerStatus(1, "4001", true, "4001", false);
        RbFingerInfoDao.getInstance().updataFinglerStatus(2, "3003", true, "3003", false);

        rig.find(MainMenuFragment.class).onDooLuckSuccess(AuthCenterFragment.goto_open_door_tag);
        idle();
        View auth = rig.find(AuthCenterFragment.class).getView();
        // The status view and both name slots are looked up once, and the awaits below poll these
        // same views.
        TextView status = auth.findViewById(R.id.tv_finger_status);
        TextView first = auth.findViewById(R.id.tv_name_01);
        TextView second = auth.findViewById(R.id.tv_name_02);
        rig.finger.press("a stranger's thumb".getBytes());
        // contentEquals compares directly against the CharSequence the TextView holds.
        await("the wrong finger refused", () -> "验证失败".contentEquals(status.getText()));
        // The module keeps reading after a refused finger, so this press counts as a new attempt;
        // the first person to pass fills slot 01.
        rig.finger.press(teller);
        await("the teller passed", () -> first.getText().toString().contains("钱七"));
        // The second person to pass fills slot 02.
        rig.finger.press(admin);
        await("the admin passed", () -> second.getText().toString().contains("孙八"));
    }

    @Test
    public void exitThroughTheIsolationGateIsRecordedAtTheServer() throws Exception {
        // Uses the default settings and device options, unlike the other tests.
        rig.start(s -> { }, d -> { });
        DeviceRig.addUser("3003", "孙八", "112233", RoleType.Type.admin.value(), UserVerifyType.VerifyType.onlyFinger.value());
        byte[] finger = "孙八 left index".getBytes();
        rig.awaitFingerModule();
        rig.finger.enrol(0, finger);
        RbFingerInfoDao.getInstance().updataFinglerStatus(1, "3003", true, "3003", false);

        // Opens the exit screen by tapping grid item 1 of the main menu, instead of calling
        // onDooLuckSuccess.
        tapGrid(rig.find(MainMenuFragment.class).getView().findViewById(R.id.gv_main_menu), 1);// 打开隔离门
        assertNotNull("exit screen not opened", rig.find(AuthCenterFragment.class));
        rig.finger.press(finger);
        // Polls the board until the isolation lock reports open, which happens after the finger
        // matches.
        await("gate lock opened", rig.board::isIsolationLockOpen);
        // 人推门出去，门关上：出门记录到管理平台，门锁随后释放
        assertTrue(rig.board.walkThroughIsolationDoor());
        await("exit at the server", () -> exitLog() != null);
        // The exit record carries the employee ID of the user who was verified.
        assertEquals("3003", exitLog().get("empIds").getAsString());
        assertEquals(4, exitLog().get("sign").getAsInt());
        await("gate lock released", () -> !rig.board.isIsolationLockOpen());
    }

    /** The exit (sign 4) the server stand-in received, or null */
    private JsonObject exitLog() {
        // Reads a new server snapshot on every call. getAsJsonArray returns null while no such
        // array has been recorded yet, and the loop guard allows for that.
        JsonArray logs = rig.server.api().snapshot().getAsJsonObject("records").getAsJsonArray("addOrUpdateControlIsolationDoorUseLog");
        for (int i = 0; logs != null && i < logs.size(); i++) {
            // Returns the first record with sign 4 and skips records with any other sign.
            if (logs.get(i).getAsJsonObject().get("sign").getAsInt() == 4) return logs.get(i).getAsJsonObject();
        }
        return null;
    }

    @Test
    public void registeredFaceAuthenticatesAndAnotherFaceIsRefused() throws Exception {
        // Registers camera IDs 0 and 1 with the same CameraInfo, so the screen can open both the
        // RGB camera and the IR camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, back);
        rig.start(s -> { }, d -> {
            d.setChestAuthority(1);
            d.setOpenDoorPersonNum(1);
            d.setEnableOpenCode(0);
            d.setFrontStructure(0);
        });
        DeviceRig.addUser("3002", "钱七", "135790", RoleType.Type.admin.value(), UserVerifyType.VerifyType.onlyFace.value());
        // The enrolled face is built with faceFrame(true, …) at one position; the refused frame
        // below uses false, and the accepted frame places the face elsewhere.
        enrolFace("3002", faceFrame(true, 200, 120));

        // 人脸引擎激活检查仍有效（替身拒绝激活，App 启动时 Helper 未建引擎）；检查之后的部分由测试自己做：
        // 按 Helper.initEngine 激活后的方式载入人脸库（App 交给 Helper 的库）并建引擎
        Helper helper = Helper.getInstant();
        field("faceHelper").set(helper, null); // 之前的测试建的无引擎的 FaceHelper 不再用
        // Loads the face library from the FaceDao that Helper holds, which is the library App
        // handed to Helper, so recognition searches that store.
        FaceServer.getInstance().init(App.getContext(), (FaceDao) field("faceDao").get(helper));
        // All three engines get the same maximum face count.
        int max = ConfigUtil.getRecognizeMaxDetectFaceNum(App.getContext());
        // The tracking engine runs in video mode with the configured orientation, and the other
        // two run in image mode at 0 degrees only. setEngine writes each engine into the Helper
        // field with that name.
        setEngine(helper, "ftEngine", DetectMode.ASF_DETECT_MODE_VIDEO, ConfigUtil.getFtOrient(App.getContext()), max, 1);
        setEngine(helper, "frEngine", DetectMode.ASF_DETECT_MODE_IMAGE, DetectFaceOrientPriority.ASF_OP_0_ONLY, max, 4);
        setEngine(helper, "flEngine", DetectMode.ASF_DETECT_MODE_IMAGE, DetectFaceOrientPriority.ASF_OP_0_ONLY, max, 1152);

        rig.find(MainMenuFragment.class).onDooLuckSuccess(AuthCenterFragment.goto_open_door_tag);
        idle();
        AuthCenterFragment auth = rig.find(AuthCenterFragment.class);
        assertNotNull("auth screen not opened", auth);
        // 预览画面就绪，两个摄像头打开
        Map<Integer, Camera> cameras = DeviceRig.openCameras(auth.getView(), R.id.tv_rgb_camera_, R.id.tv_ir_camera_);
        assertEquals(2, cameras.size());
        TextView status = auth.getView().findViewById(R.id.tv_face_status);
        TextView name = auth.getView().findViewById(R.id.tv_name_01);

        // 另一张脸：验证失败，没有人通过
        show(cameras, faceFrame(false, 260, 140), irFrame(260, 140),
                () -> "验证失败".contentEquals(status.getText()));
        assertFalse(name.getText().toString(), name.getText().toString().contains("钱七"));
        // 人离开，已录的脸在另一处出现：验证成功，界面显示该人员
        show(cameras, background(60), background(30), () -> true);
        show(cameras, faceFrame(true, 380, 220), irFrame(380, 220),
                () -> name.getText().toString().contains("钱七"));
        assertEquals("验证成功", status.getText().toString());
        // 开柜继续（替身加密狗拒绝），验证界面退回
        await("auth screen closed", () -> rig.find(AuthCenterFragment.class) == null);
    }

    /** 人脸录入界面录过的脸：特征存于人脸库（名 user_工号），并与工号关联 */
    private static void enrolFace(String empId, byte[] nv21) {
        // A separate image-mode engine with detection and recognition extracts the feature. It is
        // uninitialized as soon as the feature is out, so it is not held past this method.
        FaceEngine engine = new FaceEngine();
        engine.init(App.getContext(), DetectMode.ASF_DETECT_MODE_IMAGE, DetectFaceOrientPriority.ASF_OP_0_ONLY, 32, 1,
                FaceEngine.ASF_FACE_DETECT | FaceEngine.ASF_FACE_RECOGNITION);
        List<FaceInfo> faces = new ArrayList<>();
        FaceFeature feature = new FaceFeature();
        // detectFaces must succeed and find at least one face, because faces.get(0) on the next
        // line throws if the list is empty.
        assertEquals(ErrorInfo.MOK, engine.detectFaces(nv21, W, H, FaceEngine.CP_PAF_NV21, faces));
        assertEquals(ErrorInfo.MOK, engine.extractFaceFeature(nv21, W, H, FaceEngine.CP_PAF_NV21, faces.get(0), feature));
        engine.unInit();
        // Stores the feature under "user_" plus the employee ID, for example user_3002. The
        // relevance row then links that face ID back to employee 3002.
        EngineFaceEntityDao.getDaoInstance().insert(new FaceEntity("user_" + empId, null, feature.getFeatureData()));
        FaceRelevance relevance = new FaceRelevance();
        relevance.setEmpId(empId);
        relevance.setFaceId("user_" + empId);
        FaceRelevanceDao.getInstance().addOrUpdateByEmpId(relevance);
    }

    private static Field field(String name) throws NoSuchFieldException {
        // Reflection opens Helper's private fields, so the test can clear faceHelper, read faceDao
        // and set the engine fields.
        Field f = Helper.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** 红外（摄像头 1）与 RGB（摄像头 0）预览送来这两帧，直到 done */
    private static void show(Map<Integer, Camera> cameras, byte[] rgb, byte[] ir, BooleanSupplier done)
            throws InterruptedException {
        // Each poll sends one IR frame and then one RGB frame, then checks done. await repeats
        // this until done holds, so frames keep arriving while recognition runs.
        await("face result", () -> {
            shadowOf(cameras.get(1)).invokePreviewCallback(ir);
            shadowOf(cameras.get(0)).invokePreviewCallback(rgb);
            return done.getAsBoolean();
        });
    }

    private static Dialog passwordDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is showing and contains the password field, so any
        // other dialog is ignored.
        return d != null && d.isShowing() && d.findViewById(R.id.et_password) != null ? d : null;
    }
}
