package net;

import android.os.Handler;
import android.os.Looper;

import callbacks.ResultListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * One request to the game's web site: a GET, or a POST of form fields once a parameter is added.
 * run() does it on the calling thread (never the main one), then hands the answer's text to
 * onSuccess (status 2xx) or to onError (other status, or the error's message) on the main thread.
 * The system property jallalor.web.url, when set (e.g. "http://127.0.0.1:8080"), replaces the
 * scheme and host of every URL, so the requests go to that server.
 */
public class HttpRequest implements Runnable {
    public static final String BASE_URL_PROPERTY = "jallalor.web.url";

    public final String url;
    public final StringBuilder params = new StringBuilder();
    public ResultListener onSuccess;
    public ResultListener onError;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void addParam(String name, String value) {
        try {
            if (params.length() > 0) {
                params.append('&');
            }
            params.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The URL as the setting points it: the same path and query on the set server. */
    public static String resolve(String url) {
        String base = System.getProperty(BASE_URL_PROPERTY, "");
        if (base.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        return base + uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
    }

    @Override
    public void run() {
        ResultListener listener;
        String text;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            if (params.length() > 0) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    stream.transferTo(body);
                }
            }
            text = body.toString("UTF-8");
            if (!ok && text.isEmpty()) {
                text = "HTTP " + status;
            }
            listener = ok ? onSuccess : onError;
            connection.disconnect();
        } catch (IOException e) {
            text = String.valueOf(e.getMessage());
            listener = onError;
        }
        if (listener != null) {
            final ResultListener target = listener;
            final String result = text;
            new Handler(Looper.getMainLooper()).post(() -> target.onResult(result));
        }
    }
}
