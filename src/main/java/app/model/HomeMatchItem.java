/*
 * Holds one match card. Each create method replaces its part with a blank one, so a part is filled
 * after it is created, and creating it again discards what was set. setTeam appends to teams
 * without touching team1 or team2, and the create methods do not touch the list. The nested
 * classes are static, so they can be built without a card, for example new HomeMatchItem.Team().
 */
package app.model;

import java.util.ArrayList;

/**
 * One match card of the home feed or of a series' match list: ids, the header, the mini score and
 * the two teams. itemType 1 is a match, 2 an extra (ad) row.
 */
public class HomeMatchItem {
    public int itemType;
    /**
     * datapath is filled by setDataPath. Its spelling differs from both the setter and
     * LiveMatchItem's dataPath.
     */
    public String matchId, seriesId, seriesName, datapath, venue;
    /** Not in the feeds; the schedule links send it as is. */
    public String tournament;
    public Header header;
    public MiniScore miniScore;
    /**
     * Separate from teams: createTeam1 and createTeam2 leave the list alone, and setTeam never
     * sets these fields.
     */
    public Team team1, team2;
    /** The teams the feed gave, in its order (none, one or both). */
    public ArrayList<Team> teams = new ArrayList<>();

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setDataPath(String dataPath) {
        this.datapath = dataPath;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    /**
     * Calling this after the header was filled throws away every header value set so far.
     */
    public void createHeader() {
        header = new Header();
    }

    public void createMiniScore() {
        miniScore = new MiniScore();
    }

    public void createTeam1() {
        team1 = new Team();
    }

    public void createTeam2() {
        team2 = new Team();
    }

    /**
     * Appends without checking, so the same team added twice is stored twice, and more than two
     * calls give more than two entries.
     */
    public void setTeam(Team team) {
        teams.add(team);
    }

    /** startTime is epoch seconds as text; matchState is preview, inprogress, Complete or nextlive. */
    public static class Header {
        /**
         * All values are kept as text. startTime is in seconds while java.util.Date counts
         * milliseconds, so "1500000000" corresponds to new Date(1500000000000L).
         */
        public String startTime, endTime, timeDiff, startDate, matchStartTime, matchStartTimeGmt, matchNumber,
                matchType, matchDesc, matchState, tossWinner, decision, ground, venueZone, venueCity, venueCountry,
                status, additionalStatus, manOfMatch, inningsCount;

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setTimeDiff(String timeDiff) {
            this.timeDiff = timeDiff;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setMatchStartTime(String matchStartTime) {
            this.matchStartTime = matchStartTime;
        }

        public void setMatchStartTimeGmt(String matchStartTimeGmt) {
            this.matchStartTimeGmt = matchStartTimeGmt;
        }

        public void setMatchNumber(String matchNumber) {
            this.matchNumber = matchNumber;
        }

        public void setMatchType(String matchType) {
            this.matchType = matchType;
        }

        public void setMatchDesc(String matchDesc) {
            this.matchDesc = matchDesc;
        }

        /**
         * Stored as given. The listed states differ in case ("Complete" against "inprogress"), so
         * a comparison must match the spelling exactly or ignore case.
         */
        public void setMatchState(String matchState) {
            this.matchState = matchState;
        }

        public void setTossWinner(String tossWinner) {
            this.tossWinner = tossWinner;
        }

        public void setDecision(String decision) {
            this.decision = decision;
        }

        public void setGround(String ground) {
            this.ground = ground;
        }

        public void setVenueZone(String venueZone) {
            this.venueZone = venueZone;
        }

        public void setVenueCity(String venueCity) {
            this.venueCity = venueCity;
        }

        public void setVenueCountry(String venueCountry) {
            this.venueCountry = venueCountry;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setAdditionalStatus(String additionalStatus) {
            this.additionalStatus = additionalStatus;
        }

        public void setManOfMatch(String manOfMatch) {
            this.manOfMatch = manOfMatch;
        }

        public void setInningsCount(String inningsCount) {
            this.inningsCount = inningsCount;
        }
    }

    /** The batting team's score and overs, and the bowling team's. */
    public static class MiniScore {
        /**
         * overs goes with batTeamScore and bowlTeamOvers with bowlTeamScore, and every value is
         * kept as the feed's text.
         */
        public String batTeamId, batTeamScore, bowlTeamId, bowlTeamScore, overs, bowlTeamOvers, requiredRunRate,
                currentRunRate, partnership, previousOvers, lastWicket, oversLeft;

        public void setBatTeamId(String batTeamId) {
            this.batTeamId = batTeamId;
        }

        public void setBatTeamScore(String batTeamScore) {
            this.batTeamScore = batTeamScore;
        }

        public void setBowlTeamId(String bowlTeamId) {
            this.bowlTeamId = bowlTeamId;
        }

        public void setBowlTeamScore(String bowlTeamScore) {
            this.bowlTeamScore = bowlTeamScore;
        }

        public void setOvers(String overs) {
            this.overs = overs;
        }

        public void setBowlTeamOvers(String bowlTeamOvers) {
            this.bowlTeamOvers = bowlTeamOvers;
        }

        public void setRequiredRunRate(String requiredRunRate) {
            this.requiredRunRate = requiredRunRate;
        }

        public void setCurrentRunRate(String currentRunRate) {
            this.currentRunRate = currentRunRate;
        }

        public void setPartnership(String partnership) {
            this.partnership = partnership;
        }

        public void setPreviousOvers(String previousOvers) {
            this.previousOvers = previousOvers;
        }

        public void setLastWicket(String lastWicket) {
            this.lastWicket = lastWicket;
        }

        public void setOversLeft(String oversLeft) {
            this.oversLeft = oversLeft;
        }
    }

    public static class Team {
        /**
         * fullName has no setter here, so it stays null unless it is assigned directly.
         */
        public String id, name, fullName, shortName, flag;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
