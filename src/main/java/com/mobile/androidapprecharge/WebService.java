package com.mobile.androidapprecharge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the URL given to the constructor on a thread of its own and hands the text to the
 * listener on the main thread (onError when the request fails). A URL's query (user name,
 * password, PIN ...) is posted as a form body, so it stays out of the address that servers and
 * proxies log. It may be started from any thread; the varargs of execute are ignored, as in
 * FetchHtmlWebService.
 */
public class WebService {

    private final String url;
    private final OnTaskDoneListener onTaskDoneListener;

    public WebService(Context context, String url, OnTaskDoneListener onTaskDoneListener) {
        this.url = url;
        this.onTaskDoneListener = onTaskDoneListener;
    }

    public void execute(String... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = fetch(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            onTaskDoneListener.onTaskDone(result);
                        } else {
                            onTaskDoneListener.onError();
                        }
                    }
                });
            }
        }).start();
    }

    static String fetch(String address) {
        StringBuilder result = new StringBuilder();
        try {
            HttpURLConnection urlConnection = open(address);
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    result.append(line).append('\n');
                }
            } finally {
                urlConnection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return result.toString();
    }

    /** Opens the address without its query, then posts the query as a form body (a GET when it has none). */
    static HttpURLConnection open(String address) throws IOException {
        int query = address.indexOf('?');
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(query < 0 ? address : address.substring(0, query)).openConnection();
        if (query >= 0) {
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.getOutputStream().write(address.substring(query + 1).getBytes("UTF-8"));
        }
        return urlConnection;
    }
}
