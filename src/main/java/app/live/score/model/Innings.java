/*
 * A mutable scorecard model built in steps. startTeamInnings makes a blank TeamInnings, and on it
 * startBatsman, startBowler, startFallOfWicket or startPowerPlay makes a blank current row to fill
 * through its setters. Nothing here adds a current row to its list, or a team innings to children;
 * whoever fills the model must do that before the next start call replaces the current object. The
 * list setters replace a list outright rather than appending, and all figures stay as the feed's
 * text.
 */
package app.live.score.model;

import java.util.ArrayList;

/**
 * One innings of the scorecard: the batting team's name, its score text, the extras and one team
 * innings holding the batting, bowling, fall-of-wicket and powerplay rows. The scorecard parser
 * fills it through the start and set methods; the scorecard list reads the fields.
 */
public class Innings {
    /** The batting team's name. */
    public String name;
    /**
     * Kept apart from name; nothing here links the id to the name.
     */
    public String battingTeamId;
    /** "runs-wickets (overs)". */
    public String score;
    /** The innings number; the scorecard feed does not send it. */
    public String id;
    public Extras extras;
    /** The team innings being filled. */
    public TeamInnings teamInnings;
    /**
     * Starts empty rather than null, so readers can iterate before any set call. setTeamInnings
     * swaps in the given list, which may be null.
     */
    public ArrayList<TeamInnings> children = new ArrayList<>();

    public void setBattingTeam(String battingTeam) {
        this.name = battingTeam;
    }

    public void setBattingTeamId(String battingTeamId) {
        this.battingTeamId = battingTeamId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Both accessors return the field as stored, or null if it was never set. id has no setter
     * here, so inningsId stays null unless the field is assigned directly.
     */
    public String score() {
        return score;
    }

    public String inningsId() {
        return id;
    }

    public void setExtras(Extras extras) {
        this.extras = extras;
    }

    public void startTeamInnings() {
        // Replaces any team innings being filled; the previous one survives only if it was already
        // placed in children.
        teamInnings = new TeamInnings();
    }

    public void setTeamInnings(ArrayList<TeamInnings> teamInnings) {
        // Despite its name, this sets children, not teamInnings, and it uses the given list
        // itself.
        this.children = teamInnings;
    }

    public static class Extras {
        public String total, byes, legByes, wides, noBalls, penalties;

        /**
         * The parameter order is total, byes, leg byes, wides, no balls, penalty. All are strings,
         * so a call with values swapped still compiles but stores them in the wrong fields.
         */
        public Extras(String total, String byes, String legByes, String wideBalls, String noBalls, String penalty) {
            this.total = total;
            this.byes = byes;
            this.legByes = legByes;
            this.wides = wideBalls;
            this.noBalls = noBalls;
            this.penalties = penalty;
        }
    }

    public static class TeamInnings {
        /**
         * All four lists start empty, and the setters below replace them with the caller's list.
         */
        public ArrayList<Batsman> batsmen = new ArrayList<>();
        public ArrayList<Bowler> bowlers = new ArrayList<>();
        public ArrayList<FallOfWicket> wickets = new ArrayList<>();
        public ArrayList<PowerPlay> powerPlays = new ArrayList<>();
        /**
         * The row currently being filled for each list, which is null until its start method is
         * first called.
         */
        public Batsman currentBatsman;
        public Bowler currentBowler;
        public FallOfWicket currentFallOfWicket;
        public PowerPlay currentPowerPlay;

        public void startBatsman() {
            // Like the other start methods, this swaps in a blank row; the old row is kept only if
            // it was added to batsmen first.
            currentBatsman = new Batsman();
        }

        public void setBatsmen(ArrayList<Batsman> batsmen) {
            this.batsmen = batsmen;
        }

        public void startBowler() {
            currentBowler = new Bowler();
        }

        public void setBowlers(ArrayList<Bowler> bowlers) {
            this.bowlers = bowlers;
        }

        public void startFallOfWicket() {
            currentFallOfWicket = new FallOfWicket();
        }

        public void setFallOfWickets(ArrayList<FallOfWicket> fallOfWickets) {
            this.wickets = fallOfWickets;
        }

        public void startPowerPlay() {
            currentPowerPlay = new PowerPlay();
        }

        public void setPowerPlays(ArrayList<PowerPlay> powerPlays) {
            this.powerPlays = powerPlays;
        }
    }

    public static class Batsman {
        /**
         * playerId is filled by setId and dismissal by setOutDescription, so the setter names
         * differ from the field names.
         */
        public String playerId, name, runs, balls, fours, sixes, strikeRate, dismissal;

        public void setId(String id) {
            this.playerId = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }

        public void setBalls(String balls) {
            this.balls = balls;
        }

        public void setFours(String fours) {
            this.fours = fours;
        }

        public void setSixes(String sixes) {
            this.sixes = sixes;
        }

        public void setStrikeRate(String strikeRate) {
            this.strikeRate = strikeRate;
        }

        public void setOutDescription(String outDescription) {
            this.dismissal = outDescription;
        }
    }

    public static class Bowler {
        /**
         * playerId is filled by setBowlerId, and economy by setStrikeRate.
         */
        public String playerId, name, overs, maidens, runs, wickets, economy;

        public void setBowlerId(String bowlerId) {
            this.playerId = bowlerId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        public void setMaidens(String maidens) {
            this.maidens = maidens;
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }

        public void setWickets(String wickets) {
            this.wickets = wickets;
        }

        /** The feed's "sr" of a bowler is the economy rate. */
        public void setStrikeRate(String strikeRate) {
            this.economy = strikeRate;
        }
    }

    public static class FallOfWicket {
        /**
         * playerId comes from setOutBatsmanId, batsmanName from setOutBatsmanName and over from
         * setOverNumber.
         */
        public String playerId, batsmanName, wicketNumber, over, runs;

        public void setOutBatsmanId(String outBatsmanId) {
            this.playerId = outBatsmanId;
        }

        public void setOutBatsmanName(String outBatsmanName) {
            this.batsmanName = outBatsmanName;
        }

        public void setWicketNumber(String wicketNumber) {
            this.wicketNumber = wicketNumber;
        }

        public void setOverNumber(String overNumber) {
            this.over = overNumber;
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }
    }

    public static class PowerPlay {
        /** The powerplay's type, e.g. "Mandatory". */
        public String name;
        /**
         * startOver and endOver come from setOverFrom and setOverTo, and runsLabel is stored apart
         * from runs.
         */
        public String startOver, endOver, runs, runsLabel;

        public void setType(String type) {
            this.name = type;
        }

        public void setOverFrom(String overFrom) {
            this.startOver = overFrom;
        }

        public void setOverTo(String overTo) {
            this.endOver = overTo;
        }

        public void setRuns(String runs) {
            this.runs = runs;
        }

        public void setRunsLabel(String runsLabel) {
            this.runsLabel = runsLabel;
        }
    }
}
