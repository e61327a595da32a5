/*
 * Holds one squad row. Both text fields default to "", so a player row needs no header set.
 */
package app.model;

/**
 * One row of a team's squad list: a section header when it has a header text, otherwise a player
 * with name, role and face. The squad tab fills the player rows with an empty header.
 */
public class TeamItem {
    public String teamName;
    public String name;
    public String playerId;
    /** The header text of the row; "" for a player row. */
    public String description = "";
    public String role = "";

    /**
     * Returns description, so a non-empty description is what makes the row a header.
     */
    public String getHeader() {
        return description;
    }

    /** Player faces are stored under the player's id. */
    public String getFaceId() {
        return playerId;
    }
}
