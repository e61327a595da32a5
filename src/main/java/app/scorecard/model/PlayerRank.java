/*
 * Holds one player's ranking data as text. Only trend, the photo id and the country have getters,
 * and getFaceId simply returns playerId.
 */
package app.scorecard.model;

/**
 * One player row of a ranking or popular-players list. The photo is looked up by the player id,
 * and the line under the name shows the player's country.
 */
public class PlayerRank {
    public String playerId;
    public String name;
    public String country;
    public String rank;
    public String points;
    public String matchTypeId;
    public String avg;
    public String difference;
    public String trend;
    public String highestRank;
    public String seriesId;
    public String seriesName;

    /**
     * Returns the stored text unchanged; no direction is derived here.
     */
    public String getTrend() {
        return trend;
    }

    public String getFaceId() {
        return playerId;
    }

    public String getCountry() {
        return country;
    }
}
