/*
 * Holds a squad team's id, name and captain as plain text, with no checks.
 */
package app.live.score.model;

/**
 * One team of a series' squads.
 */
public class Team {
    public String id;
    public String name;
    public String captain;
}
