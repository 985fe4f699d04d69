// Stand-in for Bugly's Unity agent com.tencent.bugly.agent.GameAgent (not served here, like
// CrashReport): keeps what it is given and does nothing else.
package com.tencent.bugly.agent;

public class GameAgent {

    public static volatile int gameType;
    public static volatile String sdkPackageName;

    public static void setGameType(int gameType) {
        GameAgent.gameType = gameType;
    }

    public static void setSdkPackageName(String sdkPackageName) {
        GameAgent.sdkPackageName = sdkPackageName;
    }
}
