/*
 * Plain pair of player id and display name for search results.
 */
package app.scorecard.live.model;

/**
 * A player offered while searching: the name shown and filtered on, and the id that opens him.
 */
public class Suggestion {
    public String id;
    public String name;
}
