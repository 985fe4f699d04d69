/*
 * Holds the outcome of one account event: an event type code, a status code, a message and a
 * Player, all assigned only in the constructor. Getters return the fields unchanged, and toString
 * renders them as JSON-like text.
 */
package com.bririnix.gamesdk.api.bean.info;

public class AccountEventResult {

    private int eventType;
    private int statusCode;
    private String message;
    /**
     * May be null, since the constructor does no checks; toString then writes the bare word null,
     * otherwise the Player's own toString output.
     */
    private Player playerInfo;

    public AccountEventResult(int eventType, int statusCode, String message, Player playerInfo) {
        this.eventType = eventType;
        this.statusCode = statusCode;
        this.message = message;
        this.playerInfo = playerInfo;
    }

    public int getEventType() {
        return eventType;
    }

    public String getMessage() {
        return message;
    }

    public Player getPlayerInfo() {
        return playerInfo;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public String toString() {
        // Builds JSON-like text with eventType and statusCode quoted as strings; a null playerInfo
        // is written as null.
        return "{" +
                "\"eventType\":" + "\"" + eventType + "\", \"statusCode\":" + "\"" + statusCode + "\"," +
                " \"message\":" + "\"" + message + "\"," +
                " \"playerInfo\":" + playerInfo +
                "}";
    }
}
