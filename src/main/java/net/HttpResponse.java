/*
 * An immutable pair of status code and body text, both fixed when the response is constructed.
 */
package net;

/**
 * What HttpRequest.execute() answers: the HTTP status code and the body, null when there was none.
 */
public class HttpResponse {
    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String body() {
        return body;
    }
}
