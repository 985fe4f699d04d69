/*
 * Immutable pair of SDK account id and token handed to the game; toString writes both as a JSON
 * object.
 */
package com.bririnix.gamesdk.api.bean.info;

/**
 * 回调给游戏的玩家信息：SDK 账号 id 和令牌
 */
public class Player {

    private String playerId;
    private String token;

    public Player(String playerId, String token) {
        this.playerId = playerId;
        this.token = token;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Example: playerId "42" and token "t" give {"playerId":"42", "token":"t"}; a null field
     * prints as the text null inside the quotes.
     */
    @Override
    public String toString() {
        // Spliced into AccountEventResult.toString as a JSON object.
        return "{\"playerId\":\"" + playerId + "\", \"token\":\"" + token + "\"}";
    }
}
