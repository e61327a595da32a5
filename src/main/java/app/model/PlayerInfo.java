/*
 * Carries one player's name, first name, id and role, filled through the setters. Equality and
 * hashing both use only the id, so the class works in lists and hash sets keyed by player.
 */
package app.model;

import java.io.Serializable;

/**
 * One player of a match, from the "players" array of the commentary and scorecard feeds. Two
 * entries are equal when their ids are, so a list can be searched with an object carrying only
 * the id. Serializable because the match info screen hands the list to the squad screen.
 */
public class PlayerInfo implements Serializable {
    public String firstName;
    public String id;
    public String name;
    public String role;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PlayerInfo)) {
            return false;
        }
        String other = ((PlayerInfo) o).id;
        // Null-safe on both sides: two entries with null ids are equal. For example, a lookup
        // object holding only id "12" matches the full entry with id "12".
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
