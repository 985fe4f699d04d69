/*
 * Plain mutable statics shared process-wide with no locking; tests reset both to "".
 */
package com.gallano.comsdk.user;

/**
 * The account of the last login or switch, written by SDKImplementUser and read back for Unity's
 * GetUserId and GetSessionId. Both are "" until the first login.
 */
public class SDKDataManager {
    public static String SdkPlayerId = "";
    public static String SdkToken = "";
}
