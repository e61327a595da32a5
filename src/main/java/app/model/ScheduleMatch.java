/*
 * One schedule calendar entry held as public text fields, except result, which is read and written
 * through its accessor pair.
 */
package app.model;

/**
 * One match of the schedule calendar.
 */
public class ScheduleMatch {
    public String matchId, seriesName, nextDay, team1, team2, description, tr, dom, startTime,
            startDate, dt, ddt, ddtCode, dayCode, venue, monthYear, alert, isTest, matchTypeId;
    private String result;

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
