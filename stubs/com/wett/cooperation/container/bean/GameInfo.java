package com.wett.cooperation.container.bean;

/**
 * Stand-in for the TT SDK's game info (not rebuilt).
 */
public class GameInfo {
    private String gameId;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
