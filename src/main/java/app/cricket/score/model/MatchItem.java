/*
 * A plain holder for one live-list row, filled field by field and read by the list; apart from a
 * few setters, every field is assigned directly. The header, team and innings types are inner,
 * non-static classes, so each one must be created through an existing row, for example item.new
 * MatchHeader().
 */
package app.cricket.score.model;

import java.util.ArrayList;

/**
 * One row of the live match list: ids, the header, each side's innings and the two teams.
 * viewType 1 is a match, 2 an extra (ad) row.
 */
public class MatchItem {
    public int viewType;
    public String matchId, seriesId, seriesName, dataPath;
    public MatchHeader header;
    public BattingTeam batTeam;
    public BowlingTeam bowTeam;
    public FirstTeam team1;
    public SecondTeam team2;

    /** startTime is epoch seconds as text; state is preview, upcomming, inprogress, Complete or nextlive. */
    public class MatchHeader {
        public String startTime, endTime, state, dn, matchDesc, stateTitle, type, toss, status;

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setDn(String dn) {
            this.dn = dn;
        }

        public void setStateTitle(String stateTitle) {
            this.stateTitle = stateTitle;
        }

        public void setToss(String toss) {
            this.toss = toss;
        }
    }

    /** innings is the last innings read, inningsList all of them in order. */
    public class BattingTeam {
        public String id;
        public Innings innings;
        /**
         * Not initialized here, so it stays null until something assigns a list. It is kept apart
         * from innings, which is not updated when this list changes.
         */
        public ArrayList<MatchItem.Innings> inningsList;
    }

    public class BowlingTeam {
        public String id;
        public Innings innings;
        public ArrayList<MatchItem.Innings> inningsList;
    }

    public class Innings {
        /**
         * Scores, wickets and overs are kept as text exactly as received and must be parsed before
         * any arithmetic.
         */
        public String id, score, wickets, overs;

        public void setId(String id) {
            this.id = id;
        }
    }

    public class FirstTeam {
        public String id, name, shortName, flag;

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }

    public class SecondTeam {
        public String id, name, shortName, flag;

        public void setName(String name) {
            this.name = name;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
