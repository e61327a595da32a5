/*
 * One series entry whose title() and description() give the list's two lines: the series name and
 * its match type.
 */
package app.scorecard.live.model;

/**
 * One series of the "Browse series" list, as BrowseSeriesActivity reads it from the series feed.
 */
public class ScheduleType {
    public String seriesId;
    public String seriesName;
    /** The feed's "series_category", the series' match type (e.g. "T20"). */
    public String matchType;

    public String title() {
        return seriesName;
    }

    public String description() {
        return matchType;
    }
}
