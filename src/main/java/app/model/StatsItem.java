/*
 * Pairs a stats label with the value type used to fetch its table.
 */
package app.model;

import java.io.Serializable;

/**
 * One stats or records kind: "type" is its label, "header" the value type its table is fetched
 * by. Serializable because StatsDetailActivity gets the whole list in its intent.
 */
public class StatsItem implements Serializable {
    public String type;
    public String header;
}
