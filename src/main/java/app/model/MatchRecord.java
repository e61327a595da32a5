/*
 * Holds one records-table row as plain public text fields; each paired field holds the batting or
 * the bowling value, by table.
 */
package app.model;

import java.io.Serializable;

/**
 * One row of a batting or bowling records table; the paired names hold the batting value or the
 * bowling one.
 */
public class MatchRecord implements Serializable {
    public String playerId;
    public String playerName;
    public String matches;
    public String inningsOrOvers;
    public String runsOrWickets;
    public String averageOrEconomy;
    public String strikeRateOrBest;
}
