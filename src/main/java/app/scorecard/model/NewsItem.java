/*
 * Plain holder of one news row; every field except type is text as received.
 */
package app.scorecard.model;

/**
 * One news row. type 1 is a story, 2 an ad row; imageId is the story's id (its detail is fetched
 * by it), imageUrl its banner path and timestamp epoch milliseconds as text.
 */
public class NewsItem {
    public int type;
    public String timestamp, title, description, imageUrl, imageId;
}
