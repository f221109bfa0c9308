/*
 * Gives Unity C# code instance methods for TapTap login; the XWZ SDK's login, real-name check,
 * payment and order delivery; the splash activity's ad object; and analytics reporting. Almost
 * every method posts its work onto one Handler. Methods given an objectName and methodName answer
 * later with a JSON NativeUnityMessage sent through UnityPlayer.UnitySendMessage: either
 * success(data) or (errCode, errMsg, null). The static activity field must be set before any call,
 * because nearly every SDK call uses it. Login runs TapTap authorization first, then passes the
 * TapTap openid to the XWZ login.
 */
package com.ixreno.brokenuniverse.xwz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.applog.game.GameReportHelper;
import com.ixreno.brokenuniverse.xwz.activity.MainActivity;
import com.ixreno.brokenuniverse.xwz.activity.SplashActivity;
import com.ixreno.brokenuniverse.xwz.data.NativeUnityMessage;
import com.ixreno.brokenuniverse.xwz.data.UpdateOrderGiveStateData;
import com.ixreno.brokenuniverse.xwz.data.event.CloseLoadingViewEvent;
import com.ixreno.brokenuniverse.xwz.util.GameUtil;
import com.ixreno.brokenuniverse.xwz.util.LocalStorageUtil;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.Profile;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.utils.TapGameUtil;
import com.unity3d.player.UnityPlayer;
import com.dalraria.XWZInstance;
import com.dalraria.login.callback.XWZLoginCallback;
import com.dalraria.login.callback.XWZRealNameVerifyCallback;
import com.dalraria.login.callback.XWZSubmitUserDataCallback;
import com.dalraria.login.data.XWZLoginParamData;
import com.dalraria.login.data.XWZRealNameVerifyResponseData;
import com.dalraria.login.data.XWZUserInfo;
import com.dalraria.pay.callback.XWZGetPaidOrderCallback;
import com.dalraria.pay.callback.XWZPayCallback;
import com.dalraria.pay.callback.XWZUpdateOrderGiveStatusCallback;
import com.dalraria.pay.data.XWZGetPaidOrderResponseData;
import com.dalraria.pay.data.XWZPayResponseData;
import com.dalraria.pay.data.XWZUpdateOrderGiveStatusResponseData;

import org.greenrobot.eventbus.EventBus;

/**
 * Unity和Android交互的桥接类，供C#代码访问
 */
public class UnityBridge {
    /**
     * Android主界面Activity实例
     */
    public static SplashActivity activity;
    /**
     * Host for the update dialog. When it is null, showUpdateDialog does nothing, so a -13 login
     * error then shows no dialog and sends no reply to Unity.
     */
    public static MainActivity gameActivity;

    /**
     * 保存广告播放对应的cb的objectName
     */
    public static String rewardVideoObjectName;
    /**
     * 保存广告播放对应的cb的methodName
     */
    public static String rewardVideoMethodName;
    /**
     * 保存广告播放前缓存的字符串信息
     */
    public static String rewardVideoParam;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this bridge, so
     * that thread must have one. Every posted Runnable runs there in posting order, not on the
     * thread Unity calls from.
     */
    private Handler handler = new Handler();

    /**
     * Unity gets no reply; the close is posted as a sticky CloseLoadingViewEvent to EventBus
     * subscribers.
     */
    public void closeLoadingView() {
        // A sticky post keeps the event, so a subscriber that registers after this call still
        // receives it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().postSticky(CloseLoadingViewEvent.create());
            }
        });
    }

    /**
     * 发起TapTap授权并登录xwz sdk，结果以json发送给Unity
     * @param objectName C#里的Gameobject名字
     * @param methodName 要调用的FUNCTION名字
     */
    public void login(String objectName, String methodName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                taptapLogin(objectName, methodName);
            }
        });
    }

    /**
     * Uses the existing TapTap access token when there is one. Otherwise it registers the result
     * callback before starting the authorization flow. Cancel and error only show a toast, and
     * Unity gets no message for them.
     */
    private void taptapLogin(String objectName, String methodName) {
        //判断是否已经授权
        AccessToken accessToken = TapLoginHelper.getCurrentAccessToken();
        if (accessToken == null){
            //未授权，发起登录
            TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
                @Override
                public void onLoginSuccess(AccessToken accessToken) {
                    //获取Taptap账号信息
                    Profile profile = TapLoginHelper.getCurrentProfile();
                    Log.d("TAG","TapTap authorization succeed, openid=" + profile.getOpenid());
                    invokeXWZLogin(profile.getOpenid(), objectName, methodName);
                }
                @Override
                public void onLoginCancel() {
                    Log.d("TAG","TapTap authorization cancelled");
                    Toast.makeText(activity, "登录取消", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onLoginError(AccountGlobalError error) {
                    Log.d("TAG","TapTap authorization failed. cause: " + error.getMessage());
                    Toast.makeText(activity, "登录出错," + error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            // Asks only for the public_profile scope; the result arrives through the callback
            // registered just above.
            TapLoginHelper.startTapLogin(activity, "public_profile");
        } else {
            //已授权，获取Taptap账号信息
            Profile profile = TapLoginHelper.getCurrentProfile();
            Log.d("TAG","TapTap had authorization, openid=" + profile.getOpenid());
            // Already authorized, so the XWZ login starts at once without any TapTap screen.
            invokeXWZLogin(profile.getOpenid(), objectName, methodName);
        }
    }

    /**
     * Builds the login parameters from the version code as a string (1208 becomes "1208"), a fixed
     * server id "0" and the TapTap openid. It then forwards the XWZ result to the given Unity
     * object and method.
     */
    private void invokeXWZLogin(String openId, String objectName, String methodName) {
        // 创建登录参数对象
        String appVersion = GameUtil.getVersionCode(activity) + "";
        String serverId = "0";
        XWZLoginParamData xwzLoginParamData = new XWZLoginParamData(appVersion, serverId, openId);
        // 请求登录，通过XWZLoginCallback回调结果
        XWZInstance.get().login(activity, xwzLoginParamData, new XWZLoginCallback() {
            @Override
            public void onSuccess(XWZUserInfo xwzUserInfo) {
                // 将返回的用户信息发送给unity
                NativeUnityMessage nativeUnityMessage = NativeUnityMessage.success(xwzUserInfo);
                String jsonStr = nativeUnityMessage.getJson();
                UnityPlayer.UnitySendMessage(objectName, methodName, jsonStr);
                // 注册就上报
                if (xwzUserInfo.isNewPlayer()) {
                    // Only new players trigger the register event, and it fires after Unity
                    // already has the user info.
                    GameReportHelper.onEventRegister("xwz", true);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // 错误信息上传至unity
                if (-13 == errCode) {
                    // 提示下载最新版本
                    showUpdateDialog();
                } else {
                    // Error code -13 goes to the update dialog instead, and Unity gets no reply
                    // for it. Every other code is sent to Unity with null data.
                    NativeUnityMessage nativeUnityMessage = new NativeUnityMessage(errCode, errMsg, null);
                    String jsonStr = nativeUnityMessage.getJson();
                    UnityPlayer.UnitySendMessage(objectName, methodName, jsonStr);
                }
            }
        });
    }

    /**
     * 这个接口只提供给Unity调用，用于实名认证
     * @param idCardNo
     * @param realName
     * @param objectName
     * @param methodName
     */
    public void realNameVerify(String idCardNo, String realName, String objectName, String methodName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Success and failure answer the same Unity callback, so C# must tell them apart
                // by the code in the JSON.
                XWZInstance.get().realNameVerify(activity, idCardNo, realName, new XWZRealNameVerifyCallback() {
                    @Override
                    public void onSuccess(XWZRealNameVerifyResponseData xwzRealNameVerifyResponseData) {
                        NativeUnityMessage nativeUnityMessage = NativeUnityMessage.success(xwzRealNameVerifyResponseData);
                        String jsonStr = nativeUnityMessage.getJson();
                        UnityPlayer.UnitySendMessage(objectName, methodName, jsonStr);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        NativeUnityMessage nativeUnityMessage = new NativeUnityMessage(errCode, errMsg, null);
                        String jsonStr = nativeUnityMessage.getJson();
                        UnityPlayer.UnitySendMessage(objectName, methodName, jsonStr);
                    }
                });
            }
        });
    }

    /**
     * 这个接口只提供给Unity调用，用于发起支付
     * @param channel
     * @param productId
     * @param extra
     * @param objectName
     * @param methodName
     */
    public void pay(String channel, int productId, String extra, String objectName, String methodName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The product id is passed to the SDK as its decimal string, so 3 becomes "3". The
                // pay_channel write below runs as soon as the pay call is issued, not in a
                // callback, so the channel is stored under that product id whatever the payment
                // result.
                XWZInstance.get().pay(activity, channel, String.valueOf(productId), extra, new XWZPayCallback() {

                    @Override
                    public void onSuccess(XWZPayResponseData xwzPayResponseData) {
                        NativeUnityMessage nativeUnityMessage = NativeUnityMessage.success(xwzPayResponseData);
                        String jsonStr = nativeUnityMessage.getJson();
                        UnityPlayer.UnitySendMessage(objectName, methodName, jsonStr);
                        String payProductId = xwzPayResponseData.getProductId();
                        int priceCent = xwzPayResponseData.getPrice();
                        String currency = "¥";
                        // Runs only on success and uses the product id as purchase type, name and
                        // id with a count of 1. priceCent / 100 is integer division, so a price of
                        // 600 reports 6.
                        GameReportHelper.onEventPurchase(payProductId, payProductId, payProductId, 1, channel, currency, true, priceCent / 100);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        NativeUnityMessage nativeUnityMessage = new NativeUnityMessage(errCode, errMsg, null);
                        String jsonStr = nativeUnityMessage.getJson();
                        UnityPlayer.UnitySendMessage(objectName, methodName, jsonStr);
                    }
                });
                // 记录商品对应的支付渠道，补单上报时使用
                LocalStorageUtil.setSPStringValue(activity, "pay_channel", String.valueOf(productId), channel);
            }
        });
    }

    /**
     * 这个接口由C#调用，用于确认订单已发货
     * @param orderId
     * @param objectName
     * @param methodName
     */
    public void updateOrderGiveState(String orderId, String objectName, String methodName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                XWZInstance.get().updateOrderGiveState(activity, orderId, new XWZUpdateOrderGiveStatusCallback() {

                    @Override
                    public void onSuccess(XWZUpdateOrderGiveStatusResponseData xwzUpdateOrderGiveStatusResponseData) {
                        // A null response sends no message, so the Unity callback never fires in
                        // that case.
                        if (xwzUpdateOrderGiveStatusResponseData != null) {
                            // Pairs the SDK's code with the orderId so C# can match the reply to
                            // the order it confirmed.
                            UpdateOrderGiveStateData updateOrderGiveStateData = new UpdateOrderGiveStateData(xwzUpdateOrderGiveStatusResponseData.getCode(), orderId);
                            NativeUnityMessage nativeUnityMessage = NativeUnityMessage.success(updateOrderGiveStateData);
                            String jsonStr = nativeUnityMessage.getJson();
                            UnityPlayer.UnitySendMessage(objectName, methodName, jsonStr);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        NativeUnityMessage nativeUnityMessage = new NativeUnityMessage(errCode, errMsg, null);
                        String jsonStr = nativeUnityMessage.getJson();
                        UnityPlayer.UnitySendMessage(objectName, methodName, jsonStr);
                    }
                });
            }
        });
    }

    /**
     * 这个接口由C#调用，用于获取未发货的订单列表
     * @param objectName
     * @param methodName
     */
    public void getPaidOrders(String objectName, String methodName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // On success the whole response object is serialized as the data. Errors go to the
                // same callback with null data.
                XWZInstance.get().getPaidOrders(activity, new XWZGetPaidOrderCallback() {

                    @Override
                    public void onSuccess(XWZGetPaidOrderResponseData paidOrderList) {
                        NativeUnityMessage nativeUnityMessage = NativeUnityMessage.success(paidOrderList);
                        String jsonStr = nativeUnityMessage.getJson();
                        UnityPlayer.UnitySendMessage(objectName, methodName, jsonStr);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        NativeUnityMessage nativeUnityMessage = new NativeUnityMessage(errCode, errMsg, null);
                        String jsonStr = nativeUnityMessage.getJson();
                        UnityPlayer.UnitySendMessage(objectName, methodName, jsonStr);
                    }
                });
            }
        });
    }

    /**
     * Sends the data to the XWZ SDK and ignores both outcomes, so no result reaches Unity.
     */
    public void submitUserData(String data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                XWZInstance.get().submitUserData(activity, data, new XWZSubmitUserDataCallback() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
            }
        });
    }

    /**
     * 激励广告播放后的上报
     * @param data
     */
    public void trackRewardVideo(String data) {
        // Reports and returns nothing to Unity.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 激励广告播放成功后上报
                XWZInstance.get().trackRewardVideo(activity, data);
            }
        });
    }

    /**
     * Reports online time and returns nothing to Unity.
     */
    public void trackOnlineTime() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 上报在线时长
                XWZInstance.get().trackOnlineTime(activity);
            }
        });
    }

    /**
     * Stores the callback target at once on the calling thread, before the load is posted.
     * loadRewardVideo(true) then runs on the handler thread through the splash activity's ad
     * object.
     */
    public void preLoadRewardVideo(String objectName, String methodName) {
        rewardVideoObjectName = objectName;
        rewardVideoMethodName = methodName;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 预加载激励广告
                activity.getAd().loadRewardVideo(true);
            }
        });
    }

    /**
     * Each call overwrites the three static reward fields, so only the latest parameter and
     * callback target are held if two calls overlap.
     */
    public void showRewardVideo(String param, String objectName, String methodName){
        rewardVideoParam = param;
        rewardVideoObjectName = objectName;
        rewardVideoMethodName = methodName;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 展示激励广告
                activity.getAd().showRewardVideo();
            }
        });
    }

    /**
     * Replies with the device id from the XWZ SDK as a raw string, not wrapped in
     * NativeUnityMessage JSON.
     */
    public void getOpenId(String objectName, String methodName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String udid = XWZInstance.get().getDeviceId(activity);
                UnityPlayer.UnitySendMessage(objectName, methodName, udid);
            }
        });
    }

    /**
     * Reports a purchase for the given order. The orderId serves as both product id and order id,
     * and the channel is read from the pay_channel store under the orderId as key. amount / 100 is
     * integer division, so 1200 reports 12.
     */
    public void resumeOrder(String orderId, int amount){
        handler.post(new Runnable() {
            @Override
            public void run() {
                String productId = orderId;
                String channel = LocalStorageUtil.getSPStringValue(activity, "pay_channel", String.valueOf(orderId));
                String currency = "¥";
                GameReportHelper.onEventPurchase(productId, productId, orderId, 1, channel, currency, true, amount / 100);
            }
        });
    }

    /**
     * Passes GameConfig.TAPTAP_APPID to TapGameUtil to open the game's TapTap page. It is reached
     * from the update dialog's button and can also be called from Unity.
     */
    public void openTapTapGamePage(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                TapGameUtil.updateGameAndFailToWebInTapTap(activity, GameConfig.TAPTAP_APPID);
            }
        });
    }

    /**
     * Posts separately so the dialog is built on the handler thread even when called from an SDK
     * callback. setCancelable(false) keeps the back key and outside taps from closing it, and its
     * single button calls openTapTapGamePage, which posts its own work.
     */
    private void showUpdateDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (gameActivity == null) {
                    return;
                }
                new AlertDialog.Builder(gameActivity)
                        .setTitle("更新提示")
                        .setMessage("新版已发布，请前往TapTap商店更新")
                        .setPositiveButton("前往更新", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                openTapTapGamePage();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        });
    }
}
