/*
 * Reports two events to the backend with GET requests: a rewarded-video trigger and an online-time
 * ping. Each method builds its parameters from the shared config's openId and xwzAppId, appends a
 * versioned path to XWZConfig.getBaseUrl(), and passes them to the one HTTPUtils created in the
 * constructor. Both callbacks are empty, so results and errors are dropped.
 */
package com.dalraria.track;

import android.app.Activity;

import com.dalraria.XWZConfig;
import com.dalraria.core.network.HTTPUtils;
import com.dalraria.core.network.HttpDataResponse;
import com.dalraria.core.network.Result;

import java.util.Map;
import java.util.TreeMap;

public class XWZTrack {
    private XWZConfig config;
    private HTTPUtils httpUtils;

    public XWZTrack(XWZConfig config) {
        this.config = config;
        // Built once from the config's application and reused by both report methods.
        httpUtils = new HTTPUtils(config.application);
    }

    /**
     * 上报触发激励视频
     *
     * @param activity activity
     * @param from     来源
     */
    public void trackRewardVideo(Activity activity, String from) {
        // A TreeMap iterates in sorted key order (from, game_id, openid), not insertion order.
        Map<String, String> trackParams = new TreeMap<>();
        trackParams.put("openid", config.openId);
        trackParams.put("from", from);
        trackParams.put("game_id", config.xwzAppId);
        String url = XWZConfig.getBaseUrl() + "/1.0.1/Ad/LogVideo";
        httpUtils.get(activity, trackParams, url, new HttpDataResponse<Result<String>>() {
            @Override
            public void onSuccess(Result<String> data) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 上报在线时长
     */
    public void trackOnlineTime(Activity activity) {
        Map<String, String> trackParams = new TreeMap<>();
        trackParams.put("openid", config.openId);
        // "second" is the current Unix time in whole seconds; for example, 1234567 ms becomes
        // 1234.
        trackParams.put("second", String.valueOf(System.currentTimeMillis() / 1000L));
        trackParams.put("game_id", config.xwzAppId);
        String url = XWZConfig.getBaseUrl() + "/1.0.1/User/OnlineTime";
        // As in trackRewardVideo, neither callback acts, so a failed report is neither retried nor
        // surfaced.
        httpUtils.get(activity, trackParams, url, new HttpDataResponse<Result<String>>() {
            @Override
            public void onSuccess(Result<String> data) {

            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
