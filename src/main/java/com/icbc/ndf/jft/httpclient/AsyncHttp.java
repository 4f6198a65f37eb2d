/*
 * Form POST off the main thread; the handler is called back on the main thread with the response
 * body, or with the reason the request failed.
 */
package com.icbc.ndf.jft.httpclient;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class AsyncHttp {
    /**
     * Used for both the connect and the read timeout, in milliseconds, so each phase may take up
     * to 15 s.
     */
    private static final int TIMEOUT = 15000;

    public interface HttpHandler {
        void success(String body);

        void fail(String errorInfo);
    }

    /**
     * Returns at once; each call starts its own thread, and the Handler bound to the main looper
     * makes success or fail run on the main thread, with exactly one of the two posted per
     * request.
     */
    public void post(final String url, final Map<String, String> params, final HttpHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    // Anything send throws (encoding, connect, timeout or a non-200 status) lands
                    // in the catch below and is reported through fail as e.toString().
                    final String body = send(url, params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.success(body);
                        }
                    });
                    // Without this return, fail would also be posted after success had been
                    // queued.
                    return;
                } catch (Exception e) {
                    error = e.toString();
                }
                // A final copy for the anonymous Runnable to capture.
                final String errorInfo = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.fail(errorInfo);
                    }
                });
            }
        }).start();
    }

    /**
     * The body is application/x-www-form-urlencoded: each key and value is UTF-8 encoded and the
     * pairs are joined with & in the map's iteration order, so {a:"1 2", b:"x"} gives a=1+2&b=x.
     * An empty map sends an empty body.
     */
    private static String send(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // The separator goes before every pair except the first.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            // Closing the stream ends the request body before the response code is read.
            out.close();
            int code = conn.getResponseCode();
            // Any status other than 200, other 2xx codes included, becomes an exception, so post
            // reports for example "java.lang.Exception: HTTP 500".
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the response in 4 KB chunks until read yields no more bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs both on return and when any step above throws.
            conn.disconnect();
        }
    }
}
