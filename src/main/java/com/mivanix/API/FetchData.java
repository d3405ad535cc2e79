/*
 * Runs each HTTP request on a shared background pool and posts its outcome to the main looper, so
 * the callback's onDone or onError always runs on the UI thread. The three-argument constructor
 * sets the callback and starts the request at once; with the one-argument constructor the caller
 * sets the callback and then calls excute. The callback field is read only when the posted result
 * runs, so a callback set after excute still receives the result if it is set before delivery.
 * request builds, sends and reads the connection and throws on any failure, which excute turns
 * into onError.
 */
package com.mivanix.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Calls the shop in the background and hands the body back on the main thread.
public class FetchData {
    /**
     * A cached pool reuses idle threads and creates new ones when all are busy, so concurrent
     * requests never queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Milliseconds, used for both the connect and the read timeout, so a stalled phase ends in
     * onError after about 30 s.
     */
    private static final int TIMEOUT = 30000;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private onComplete callBack;

    public FetchData(Context context) {
        this.context = context;
    }

    public FetchData(Context context, String url, onComplete callBack) {
        this(context);
        this.callBack = callBack;
        // The callback is assigned before the request starts, so no result can arrive while it is
        // still unset.
        excute(url);
    }

    public void setCallBack(onComplete callBack) {
        this.callBack = callBack;
    }

    public void excute(String url) {
        excute(url, null);
    }

    // With parameters the request is a form POST, without them a GET.
    public void excute(final String url, final List<NameValuePair> params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(url, params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // With no callback set, the body is dropped without notice.
                            if (callBack != null) callBack.onDone(body);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Every failure arrives here: a bad URL, a timeout, an I/O error or an
                            // HTTP error status from request.
                            if (callBack != null) callBack.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns the whole body decoded as UTF-8; any status of 400 or more throws, e.g. a 404
     * becomes the IOException message "HTTP 404 " followed by the URL.
     */
    private static String request(String url, List<NameValuePair> params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            if (params != null) {
                StringBuilder form = new StringBuilder();
                for (NameValuePair pair : params) {
                    // Pairs are joined as name=value with '&' between them, each part URL-encoded,
                    // and a null value is sent empty, e.g. (q, null) and (p, "a b") give q=&p=a+b.
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                }
                connection.setRequestMethod("POST");
                // setDoOutput must come before getOutputStream; an empty list still makes a POST,
                // with an empty body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            if (code >= 400)
                throw new IOException("HTTP " + code + " " + url);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) buffer.write(chunk, 0, n);
                return buffer.toString("UTF-8");
            }
        } finally {
            // Runs after success and after any throw, so the connection is released in every case.
            connection.disconnect();
        }
    }

    public interface onComplete {
        void onDone(String result);

        void onError(Exception e);
    }
}
