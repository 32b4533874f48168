/*
 * Runs one HTTPS GET request: the params map is encoded into a query string and added to the URL,
 * headers are set on the connection, and the response body is read as UTF-8 text. execute() first
 * runs a threading check, then sets 10-second connect and read timeouts, and in every case closes
 * the stream and disconnects before returning the status code and body as an HttpResponse or
 * throwing.
 */
package net;

import logging.Logger;
import threading.ThreadChecks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {
    private final String url;
    private final Map<String, String> headers;
    /**
     * Read only at execute time, so changes the caller makes to this map before then show up in
     * the URL.
     */
    private final Map<String, String> params;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    /**
     * Returns this for chaining; a second value for the same name replaces the first.
     */
    public HttpRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * Keys are appended as given and only values are URL-encoded; a null value gives "key=". For
     * example {q="a b", n=null} yields "q=a+b&n=", in the map's iteration order.
     */
    private String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        if (!iterator.hasNext()) {
            return "";
        }
        Map.Entry<String, String> kv = iterator.next();
        query.append(kv.getKey())
                .append("=")
                .append(kv.getValue() != null ? URLEncoder.encode(kv.getValue(), "UTF-8") : "");
        while (iterator.hasNext()) {
            kv = iterator.next();
            query.append("&")
                    .append(kv.getKey())
                    .append("=")
                    .append(kv.getValue() != null ? URLEncoder.encode(kv.getValue(), "UTF-8") : "");
        }
        return query.toString();
    }

    private String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        String query = buildQuery(params);
        if (query.isEmpty()) return url;
        if (url.contains("?")) {
            if (!url.endsWith("&")) {
                url += "&" + query;
            } else {
                url += query;
            }
        } else {
            url += "?" + query;
        }
        return url;
    }

    /**
     * Reads in 8192-char chunks until end of stream; the reader is not closed here, and execute
     * closes the underlying stream.
     */
    private String readStream(InputStream inputStream) throws IOException {
        Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        char[] buffer = new char[8192];
        int count;
        StringBuilder stringBuilder = new StringBuilder();
        while ((count = reader.read(buffer)) != -1) {
            stringBuilder.append(buffer, 0, count);
        }
        return stringBuilder.toString();
    }

    /**
     * The cast needs an https URL: for plain http, URL.openConnection returns a connection that is
     * not an HttpsURLConnection and the cast throws.
     */
    public HttpResponse execute() throws IOException {
        HttpsURLConnection httpURLConnection = null;
        ThreadChecks.checkNotMainThread();
        InputStream inputStream = null;
        String body = null;
        int httpStatusCode = 0;
        try {
            String requestURL = appendQuery(this.url, this.params);
            // The full URL is logged, query values included.
            Logger.getInstance().log("GET Request URL: " + requestURL);
            httpURLConnection = (HttpsURLConnection) new URL(requestURL).openConnection();
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setRequestMethod("GET");
            for (Map.Entry<String, String> e : headers.entrySet()) {
                httpURLConnection.addRequestProperty(e.getKey(), e.getValue());
            }
            httpURLConnection.connect();
            httpStatusCode = httpURLConnection.getResponseCode();
            // For error statuses such as 404, getInputStream throws IOException, so execute throws
            // instead of returning an HttpResponse.
            inputStream = httpURLConnection.getInputStream();
            if (inputStream != null) {
                body = readStream(inputStream);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }

            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return new HttpResponse(httpStatusCode, body);
    }
}
