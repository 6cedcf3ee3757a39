// Stand-in for the Unity engine: logs what the game object would receive.
package com.unity3d.player;

public class UnityPlayer {
	public static void UnitySendMessage(String gameObject, String method, String message) {
		android.util.Log.d("Unity", "UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
	}
}
