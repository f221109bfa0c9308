// Stand-in for Unity's UnityPlayer: no engine runs here, so a message for the game's C# code is
// written to the log under the tag "Unity" as "objectName.methodName message".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String objectName, String methodName, String message) {
        Log.i("Unity", objectName + "." + methodName + " " + message);
    }
}
