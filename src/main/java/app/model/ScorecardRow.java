/*
 * Holds one live table row as text, with a setter for every field. CommentaryAdapter.bindTable
 * reads these fields and places them in columns according to the row kind.
 */
package app.model;

/**
 * One row of the live batsman or bowler table: for a batsman balls, fours, sixes and strike rate,
 * for a bowler overs, maidens, wickets and economy. A row with player id "B" is the bowler header.
 */
public class ScorecardRow {
    /**
     * Is "B" only on the bowler header row; from that row on, the adapter uses bowler column
     * order.
     */
    public String playerId;
    public String name;
    public String runs;
    /**
     * Balls for a batsman and overs for a bowler; the same batting-or-bowling pairing holds for
     * the three fields below.
     */
    public String ballsOrOvers;
    public String foursOrMaidens;
    public String sixesOrWickets;
    public String strikeOrEconomy;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public void setBallsOrOvers(String ballsOrOvers) {
        this.ballsOrOvers = ballsOrOvers;
    }

    public void setFoursOrMaidens(String foursOrMaidens) {
        this.foursOrMaidens = foursOrMaidens;
    }

    public void setSixesOrWickets(String sixesOrWickets) {
        this.sixesOrWickets = sixesOrWickets;
    }

    public void setStrikeOrEconomy(String strikeOrEconomy) {
        this.strikeOrEconomy = strikeOrEconomy;
    }
}
