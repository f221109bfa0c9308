// Stand-in for TapTap's sign-in SDK: no TapTap app or server here. After init, a login signs in a
// new player with a fresh openid and keeps the token in memory, so later logins reuse it; before
// init, a login fails.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public class TapLoginHelper {

    public interface TapLoginResultCallback {
        void onLoginSuccess(AccessToken accessToken);

        void onLoginCancel();

        void onLoginError(AccountGlobalError error);
    }

    private static String clientId;
    private static TapLoginResultCallback loginCallback;
    private static AccessToken accessToken;
    private static Profile profile;

    public static void init(Context context, String tapClientId) {
        clientId = tapClientId;
    }

    public static void registerLoginCallback(TapLoginResultCallback callback) {
        loginCallback = callback;
    }

    /**
     * Answers at once and ignores the permissions, whereas the real login opens TapTap or a web
     * page; each call makes a new token and openid.
     */
    public static void startTapLogin(Activity activity, String... permissions) {
        if (clientId == null) {
            loginCallback.onLoginError(new AccountGlobalError("TapLoginHelper.init was not called"));
            return;
        }
        accessToken = new AccessToken();
        profile = new Profile(UUID.randomUUID().toString());
        loginCallback.onLoginSuccess(accessToken);
    }

    public static AccessToken getCurrentAccessToken() {
        return accessToken;
    }

    public static Profile getCurrentProfile() {
        return profile;
    }
}
