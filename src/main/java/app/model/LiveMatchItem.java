/*
 * Holds one recent-match row. Unlike HomeMatchItem, its parts are inner, non-static classes, so
 * each one is created through a row, for example item.new Header(). Only some fields have setters;
 * the rest, such as startTime, matchState, status, batTeamId, the scores, the overs and the team
 * ids, are assigned directly.
 */
package app.model;

/**
 * One row of the recent match list: ids, the header, the mini score and the two teams. itemType 1
 * is a match, 2 an extra (ad) row. A row without a mini score in the feed gets one whose
 * batTeamId is "n".
 */
public class LiveMatchItem {
    /**
     * Only 1 and 2 are described, and a new row holds 0 until this is assigned.
     */
    public int itemType;
    /**
     * dataPath is spelled with a capital P here, unlike HomeMatchItem's datapath.
     */
    public String matchId, seriesId, seriesName, dataPath;
    public Header header;
    public MiniScore miniScore;
    public Team1 team1;
    public Team2 team2;

    /** startTime is epoch seconds as text; matchState is preview, inprogress, Complete or nextlive. */
    public class Header {
        /**
         * Unlike HomeMatchItem.Header, this has no timeDiff, and startTime, matchState and status
         * have no setter.
         */
        public String startTime, endTime, startDate, matchStartTime, matchStartTimeGmt, matchNumber, matchType,
                matchDesc, matchState, tossWinner, decision, ground, venueZone, venueCity, venueCountry, status,
                additionalStatus, manOfMatch, inningsCount;

        public void setEndTime(String endTime) {
            this.endTime = endTime;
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
    public class MiniScore {
        /**
         * batTeamId, batTeamScore, bowlTeamScore, overs and bowlTeamOvers have no setter. A
         * missing mini score is marked by the batTeamId "n" rather than by null, so a null check
         * alone does not reveal an absent score.
         */
        public String batTeamId, batTeamScore, bowlTeamId, bowlTeamScore, overs, bowlTeamOvers, requiredRunRate,
                currentRunRate, partnership, previousOvers, lastWicket, oversLeft;

        public void setBowlTeamId(String bowlTeamId) {
            this.bowlTeamId = bowlTeamId;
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

    public class Team1 {
        /**
         * Team1 and Team2 are distinct types with the same fields, so code handling both sides
         * needs both types. Only Team2 has setName.
         */
        public String id, name, fullName, shortName, flag;

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }

    public class Team2 {
        public String id, name, fullName, shortName, flag;

        public void setName(String name) {
            this.name = name;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
