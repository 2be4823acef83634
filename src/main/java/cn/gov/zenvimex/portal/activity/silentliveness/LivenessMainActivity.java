/*
 * Runs the liveness check screen: onCreate shows the start page, reduces the shared
 * BaseApplication.livenessList to one random action, asks for the camera permission, then
 * initializes the face SDK and pushes a config that reads that list. A local "broadcast_baidu"
 * broadcast starts SilentLivenessActivity, and its result comes back through onActivityResult into
 * switchFragment. switchFragment swaps the top container between the start and result fragments
 * and always refreshes the bottom button fragment with the current state. The list must be
 * prepared before setFaceConfig runs, because the config copies it.
 */
package cn.gov.zenvimex.portal.activity.silentliveness;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.Const;
import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.testing.fragment.BottomButtonFragment;
import cn.gov.zenvimex.portal.testing.fragment.ResultFragment;
import cn.gov.zenvimex.portal.testing.fragment.StartPageFragment;
import cn.gov.zenvimex.portal.base.BaseApplication;
import cn.gov.zenvimex.portal.util.ActivityStack;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.sensetime.liveness.silent.SilentLivenessActivity;

import java.util.Collections;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Intro:活体检测主界面
 */
public class LivenessMainActivity extends FragmentActivity {

    private static final Logger logger = LoggerFactory.getLogger(LivenessMainActivity.class);

    /**
     * These values pick the top fragment in switchFragment and are handed to the bottom fragment
     * under "extra_state".
     */
    public static final int STATE_START = 0;
    public static final int STATE_RESULT = 1;

    /**
     * Holds the non-OK result code of the liveness activity, which is passed on to the start page.
     */
    public static final String EXTRA_RESULT_CODE = "extra_result_code";

    /**
     * The fragments are created lazily and then reused on every switch, so their argument bundles
     * gain keys through putAll rather than being replaced.
     */
    private StartPageFragment startPageFragment = null;

    private BottomButtonFragment bottomButtonFragment = null;

    private ResultFragment resultFragment = null;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * Only the "broadcast_baidu" action starts silent liveness, with request code 0. Its outcome
     * arrives in onActivityResult.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("broadcast_baidu")) {
                Intent intent1 = new Intent(LivenessMainActivity.this, SilentLivenessActivity.class);
                startActivityForResult(intent1, 0);
            }
        }
    };


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_liveness_main);
        // Passing the launch intent lets its extras reach the start page and the bottom fragment.
        switchFragment(STATE_START, getIntent());
        ActivityStack.getInstance().addActivityList(this);
        // 随机方式
        BaseApplication.livenessList.clear();

        BaseApplication.livenessList.add(LivenessTypeEnum.Eye);
        BaseApplication.livenessList.add(LivenessTypeEnum.Mouth);
        BaseApplication.livenessList.add(LivenessTypeEnum.HeadUp);
        BaseApplication.livenessList.add(LivenessTypeEnum.HeadDown);
        BaseApplication.livenessList.add(LivenessTypeEnum.HeadLeft);
        BaseApplication.livenessList.add(LivenessTypeEnum.HeadRight);
        BaseApplication.livenessList.add(LivenessTypeEnum.HeadLeftOrRight);

        // Shuffling and then keeping only the first element leaves exactly one action. For
        // example, a shuffle to [HeadLeft, Eye, ...] leaves [HeadLeft].
        Collections.shuffle(BaseApplication.livenessList);
        Random random = new Random();
        BaseApplication.livenessList = BaseApplication.livenessList.subList(0, 1);
        // Request code 99 matches the repeat request in onRequestPermissionsResult.
        requestPermissions(99, Manifest.permission.CAMERA);

        // The SDK is initialized first because setFaceConfig reads and writes the config held by
        // the same manager.
        initLib();
        setFaceConfig();

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_baidu");
        // The receiver is local to the process and is unregistered in onDestroy.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * 初始化SDK
     */
    private void initLib() {
        FaceSDKManager.getInstance().initialize(this, Const.licenseID, Const.licenseFileName);
    }

    /**
     * 配置信息
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // SDK初始化已经设置完默认参数（推荐参数），您也根据实际需求进行数值调整

        config.setLivenessTypeList(BaseApplication.livenessList);
        config.setLivenessRandom(BaseApplication.isLivenessRandom); // 设置开启动作顺序随机
        // 模糊度
        config.setBlurnessValue(0.5f);
        // 光照
        config.setBrightnessValue(40);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸yaw,pitch,row 角度
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // 最小检测人脸
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        // 人脸遮挡
        config.setOcclusionValue(0.5f);
        config.setCheckFaceQuality(true);
        config.setFaceDecodeNumberOfThreads(2);

        FaceSDKManager.getInstance().setFaceConfig(config);
    }


    /**
     * Null or empty names are ignored. Below API 23 nothing is requested, because the permission
     * is granted at install. An exception is logged without its cause.
     */
    public void requestPermissions(int requestCode, String permission) {
        if (permission == null || permission.length() == 0) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{permission}, requestCode);
                }
            }
        } catch (Exception e) {
            logger.error("requestPermissions error!");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 没有任何权限被授予时再次请求相机权限
        boolean requestResult = false;
        // If the user answered and no entry is granted, the camera permission is requested again
        // unless it has been denied permanently; a cancelled dialog (empty result) is not repeated.
        for (int i = 0; i < permissions.length; i++) {
            // Any single granted entry counts as success.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                requestResult = true;
            }
        }
        if (!requestResult && permissions.length > 0
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            requestPermissions(99, Manifest.permission.CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // On cancel or failure the data can be null, so a fresh intent carries the result code
        // back to the start page.
        if (resultCode != RESULT_OK) {
            if (data == null) {
                data = new Intent();
            }
            data.putExtra(EXTRA_RESULT_CODE, resultCode);
            switchFragment(STATE_START, data);
        } else {
            // RESULT_OK shows the result page with the extras returned by the liveness activity.
            switchFragment(STATE_RESULT, data);
        }
    }

    private void switchFragment(int state, Intent data) {
        // Both containers change in one transaction. commitAllowingStateLoss avoids an exception
        // when this runs after the state is saved, as a result callback can, but then the change
        // may be lost on restore.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // An unknown state leaves the top container alone while the bottom fragment is still
        // updated.
        switch (state) {
            case STATE_START:
                if (startPageFragment == null) {
                    startPageFragment = new StartPageFragment();
                }
                setFragmentArguments(startPageFragment, data);
                transaction.replace(R.id.layout_top, startPageFragment);
                break;
            case STATE_RESULT:

                if (resultFragment == null) {
                    resultFragment = new ResultFragment();
                }
                setFragmentArguments(resultFragment, data);
                transaction.replace(R.id.layout_top, resultFragment);

                break;
        }

        if (bottomButtonFragment == null) {
            bottomButtonFragment = new BottomButtonFragment();
        }
        if (data == null) {
            data = new Intent();
        }
        // The extra is written into the same Intent object that was passed in, so in onCreate the
        // launch intent itself gains "extra_state".
        data.putExtra("extra_state", state);
        setFragmentArguments(bottomButtonFragment, data);
        transaction.replace(R.id.layout_bottom, bottomButtonFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Merges the intent extras into the fragment's existing arguments. It does nothing when the
     * data, its extras, the fragment or its arguments are null, and never creates a bundle.
     */
    private void setFragmentArguments(Fragment targetFragment, Intent data) {
        if (data == null) {
            return;
        }

        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        if (targetFragment == null) {
            return;
        }
        if (targetFragment.getArguments() == null) {
            return;
        }
        // putAll overwrites matching keys and keeps all others. A result code from an earlier
        // failure stays until a later failure replaces it.
        targetFragment.getArguments().putAll(bundle);
    }




    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so no broadcast reaches a destroyed activity.
        localBroadcastManager.unregisterReceiver(this.broadcastReceiver);
        super.onDestroy();
    }
}
