/*
 * Exposes SDK settings through a lazily created singleton. Each getter forwards straight to the
 * BaseCache instance, so nothing is stored here and every result reflects what the cache holds at
 * the moment of the call.
 */
package com.bririnix.gamesdk.api;

import com.bririnix.gamesdk.api.base.GameInfoSettingInterface;
import com.bririnix.gamesdk.component.business.cache.BaseCache;

public class GameInfoSetting  implements GameInfoSettingInterface {
     private static volatile GameInfoSetting sInstance;

    private GameInfoSetting() {

    }

    /**
     * Double-checked locking on the volatile field creates a single instance. The lock taken is
     * MCSDK.class, the same monitor that MCSDK.getInstance uses, so the first-time creation of the
     * two singletons is serialized on one lock.
     */
    public static GameInfoSetting getInstance() {
        if (sInstance == null) {
            synchronized (MCSDK.class){
                if (sInstance==null){
                    sInstance = new GameInfoSetting();
                }
            }
        }
        return sInstance;
    }

    @Override
    public String getChannelId() {
        return BaseCache.getInstance().getMcChannel();
    }

    @Override
    public String getGameChannelId() {
        return BaseCache.getInstance().getGameChannelId();
    }

    @Override
    public String getGameId() {
        return BaseCache.getInstance().getGameId();
    }

    @Override
    public String getGameKey() {
        return BaseCache.getInstance().getGameKey();
    }

    @Override
    public String getOAID() {
        return BaseCache.getInstance().getOAID();
    }

    @Override
    public boolean isHadAcceptAgreement() {
        return BaseCache.getInstance().isHadAcceptAgreement();
    }

    @Override
    public boolean isRelease() {
        return BaseCache.getInstance().isRelease();
    }

}
