/*
 * Launch screen that runs startup: on first run it shows a protocol dialog, and after agreement it
 * passes through a permission step to initGame. initGame starts the Unity activity, then
 * initialises the XWZ SDK, the TapTap login helper, the reward-video ad and AppLog, in that order.
 * The activity registers itself in UnityBridge.activity before any of this and keeps the ad so
 * other code can reach it through getAd.
 */
package com.ixreno.brokenuniverse.xwz.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.ixreno.brokenuniverse.xwz.GameApplication;
import com.ixreno.brokenuniverse.xwz.GameConfig;
import com.ixreno.brokenuniverse.xwz.UnityBridge;
import com.ixreno.brokenuniverse.xwz.ad.GMADImpl;
import com.ixreno.brokenuniverse.xwz.ad.IAD;
import com.ixreno.brokenuniverse.xwz.dialog.ProtocolDialog;
import com.ixreno.brokenuniverse.xwz.util.LocalStorageUtil;
import com.ixreno.brokenuniverse.xwz.util.LogUtil;
import com.taptap.sdk.TapLoginHelper;
import com.dalraria.XWZConfig;
import com.dalraria.XWZInstance;
import com.dalraria.core.callback.XWZInitCallback;

public class SplashActivity extends Activity {

    public static final int PERMISSION_REQUEST_CODE = 202;

    //ad
    private IAD ad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 包管理器添加本类为Launch入口后，Unity程序默认无法启动
        // 在该类的onCreate方法里手动启动Unity程序，并执行init
        super.onCreate(savedInstanceState);
        UnityBridge.activity = this;

        if (isShowProtocolDialog()) {
            showProtocolDialog();
        } else {
            onProtocolConfirm();
        }
    }

    private boolean isShowProtocolDialog() {
        // The dialog shows while the stored "isShowProtocol" value equals the empty string;
        // agreeing writes "0", so later launches go straight to onProtocolConfirm.
        return "".equals(LocalStorageUtil.getSPStringValue(this, "game", "isShowProtocol"));
    }

    private void showProtocolDialog() {
        final ProtocolDialog dialog = new ProtocolDialog(this);
        dialog.setAgreeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored first, so the dialog is not shown on the next launch; the
                // game is started before this dialog is closed.
                LocalStorageUtil.setSPStringValue(SplashActivity.this, "game", "isShowProtocol", "0");
                onProtocolConfirm();
                dialog.closeDialog();
            }
        }).builder();
        dialog.show();
    }

    private void onProtocolConfirm() {
        requestPermission();
    }

    private void requestPermission() {
        // haveRejectAndroidPermission returns true, so this path calls initGame without checking
        // or requesting any permission.
        if (haveRejectAndroidPermission()) {
            initGame();
            LogUtil.showLog("reject permission, call sdk init");
        } else {
            try {
                // Both permissions must already be granted to skip the system prompt; if either is
                // missing, both are requested together and onRequestPermissionsResult continues
                // startup.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    initGame();
                    LogUtil.showLog("call sdk init");
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                }
            } catch (Exception e) {
                // If the check throws, only storage permission is requested, and the result still
                // arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            }
        }
    }

    private boolean haveRejectAndroidPermission() {
        return true;
    }

    private void initGame() {
        // MainActivity is started first; the setup after it runs in this activity and uses it as
        // the context for the login helper, the ad and AppLog.
        initUnity();
        initXWZSdk();
        initTapTap();
        initAd();
        initAppLog();
    }

    private void initXWZSdk() {
        XWZConfig xwzConfig = new XWZConfig(
                GameConfig.XWZAPP_ID,
                "YOUR_XWZ_APP_KEY",
                "YOUR_WECHAT_APP_ID",
                GameApplication.get());
        XWZInstance.get().setDebug(GameConfig.XWZSDK_DEBUG_FLAG);
        XWZInstance.get().init(xwzConfig, new XWZInitCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
    }

    private void initTapTap() {
        TapLoginHelper.init(this, GameConfig.TAPTAP_CLIENT_ID);
    }

    private void initAd() {
        // The ad keeps this activity for loading, showing and its loading dialog; init then sets
        // up the ad manager.
        this.ad = new GMADImpl(this);
        this.ad.init(this);
    }

    private void initUnity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void initAppLog() {
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", GameConfig.RANGERS_CHANNEL);
        config.setUriConfig(0);

        config.setImeiEnable(false);
        // 开启外部按钮点击事件自动捕获
        config.setAutoTrackEnabled(true);
        config.setLogEnable(false);
        config.setEnablePlay(true);


        AppLog.setEncryptAndCompress(true);

        AppLog.init(this, config);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Counts granted entries. For [GRANTED, DENIED] the count is 1 against a length of 2, so
        // the fail branch runs, while an empty result array gives 0 == 0 and counts as success.
        int grantResultNum = 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantResultNum = grantResultNum + 1;
            }
        }
        if (grantResultNum == grantResults.length) {
            // Startup continues whether or not the permissions are granted; only a refusal also
            // records "haveRejectAndroidPermission" as "1".
            initGame();
            LogUtil.showLog("request permission success, call sdk init");
        } else {
            initGame();
            LogUtil.showLog("request permission fail, call sdk init");
            LocalStorageUtil.setSPStringValue(this, "game", "haveRejectAndroidPermission", "1");
        }
    }

    /**
     * Null until initGame has run initAd.
     */
    public IAD getAd() {
        return ad;
    }
}
