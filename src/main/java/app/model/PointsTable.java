/*
 * Holds a points table parsed into groups of team standings. Group and Team are inner, non-static
 * classes, so each one is created through an enclosing PointsTable instance.
 */
package app.model;

import java.util.ArrayList;

/**
 * A series points table: its groups, each with its teams' standings.
 */
public class PointsTable {
    public Group group;
    public ArrayList<Group> groups;

    public class Group {
        public Team team;
        public ArrayList<Team> teams;
    }

    public class Team {
        public String teamName, played, won, lost, noResults, points, runRate;
        /**
         * These fields are private and set only through the setters below, while the public
         * standings columns above are read and written directly.
         */
        private String teamId, tie, draw, quotient, forValue, againstValue;

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public void setTie(String tie) {
            this.tie = tie;
        }

        public void setDraw(String draw) {
            this.draw = draw;
        }

        public void setQuotient(String quotient) {
            this.quotient = quotient;
        }

        public void setForValue(String forValue) {
            this.forValue = forValue;
        }

        public void setAgainstValue(String againstValue) {
            this.againstValue = againstValue;
        }
    }
}
