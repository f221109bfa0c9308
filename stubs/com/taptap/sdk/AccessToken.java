// Stand-in for TapTap's sign-in token: held in memory by TapLoginHelper after a login.
package com.taptap.sdk;

public class AccessToken {
}
