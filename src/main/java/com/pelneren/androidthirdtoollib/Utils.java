/*
 * Shared log tag and login-type codes, plus SendMessage, which calls a method on the Unity object
 * named UnityMsgName (default SDKMain, changeable through SetUnityName).
 */
package com.pelneren.androidthirdtoollib;

import com.unity3d.player.UnityPlayer;

public class Utils
{
    public static String LogTAG = "newZombie";
    public static int LOGINTYPE_VISITOR = 0;
    public static int LOGINTYPE_FACEBOOK = 1;
    public static int LOGINTYPE_EMAIL = 2;
    public static int LOGINTYPE_GOOGLE = 3;

    private static String UnityMsgName = "SDKMain";
    public static void SetUnityName(String name)
    {
        UnityMsgName = name;
    }

    public static void SendMessage(String funcName, String info)
    {
        UnityPlayer.UnitySendMessage(UnityMsgName, funcName, info);
    }
}
