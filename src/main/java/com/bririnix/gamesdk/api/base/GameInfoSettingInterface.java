/*
 * Read-only view of the game's identifiers, the device OAID, agreement acceptance and the release
 * flag.
 */
package com.bririnix.gamesdk.api.base;

/**
 * 游戏配置信息的只读接口
 */
public interface GameInfoSettingInterface {

    String getChannelId();

    String getGameChannelId();

    String getGameId();

    String getGameKey();

    String getOAID();

    boolean isHadAcceptAgreement();

    boolean isRelease();
}
