/*
 * Plain holder filled in by HttpCall: url first, then statusCode once a response arrives.
 */
package app.model;

/**
 * State of one request, handed to the callbacks and the error log: the URL asked and the HTTP
 * status it answered (0 when no answer came).
 */
public class RequestState {
    public String url;
    public int statusCode;
}
