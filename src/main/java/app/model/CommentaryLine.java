/*
 * A plain holder for one commentary row whose fields are each set through their own setter, none
 * of them required. Fields a row's type does not fill keep their defaults: null for the strings
 * and 0 for type. A new line therefore counts as the batsman/bowler table until setType is called.
 */
package app.model;

/**
 * One line of the live commentary. type 0 is the batsman/bowler table, 1 a text without a ball
 * number, 2 the summary at the end of an over (score, both batsmen, the bowler) and 3 the text of
 * one ball.
 */
public class CommentaryLine {
    public int type;
    /**
     * The event, ball number and text are stored exactly as sent, and nothing here ties them to a
     * particular type.
     */
    public String event, ballNo, text;
    public String score, wickets, overNumber, overSummary, runs;
    /**
     * Each batsman's name, runs and balls are separate text fields, and nothing checks that a name
     * has matching figures.
     */
    public String strikerName, strikerRuns, strikerBalls;
    public String nonStrikerName, nonStrikerRuns, nonStrikerBalls;
    /**
     * Bowler figures are kept as text, so any arithmetic on them needs parsing first.
     */
    public String bowlerName, bowlerOvers, bowlerMaidens, bowlerRuns, bowlerWickets;

    public void setType(int type) {
        this.type = type;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setBallNo(String ballNo) {
        this.ballNo = ballNo;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setWickets(String wickets) {
        this.wickets = wickets;
    }

    public void setOverNumber(String overNumber) {
        this.overNumber = overNumber;
    }

    public void setOverSummary(String overSummary) {
        this.overSummary = overSummary;
    }

    public void setRuns(String runs) {
        this.runs = runs;
    }

    public void setStrikerName(String strikerName) {
        this.strikerName = strikerName;
    }

    public void setStrikerRuns(String strikerRuns) {
        this.strikerRuns = strikerRuns;
    }

    public void setStrikerBalls(String strikerBalls) {
        this.strikerBalls = strikerBalls;
    }

    public void setNonStrikerName(String nonStrikerName) {
        this.nonStrikerName = nonStrikerName;
    }

    public void setNonStrikerRuns(String nonStrikerRuns) {
        this.nonStrikerRuns = nonStrikerRuns;
    }

    public void setNonStrikerBalls(String nonStrikerBalls) {
        this.nonStrikerBalls = nonStrikerBalls;
    }

    public void setBowlerName(String bowlerName) {
        this.bowlerName = bowlerName;
    }

    public void setBowlerOvers(String bowlerOvers) {
        this.bowlerOvers = bowlerOvers;
    }

    public void setBowlerMaidens(String bowlerMaidens) {
        this.bowlerMaidens = bowlerMaidens;
    }

    public void setBowlerRuns(String bowlerRuns) {
        this.bowlerRuns = bowlerRuns;
    }

    public void setBowlerWickets(String bowlerWickets) {
        this.bowlerWickets = bowlerWickets;
    }
}
