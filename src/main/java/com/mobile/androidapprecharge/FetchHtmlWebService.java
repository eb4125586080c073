/*
 * Downloads the text at a URL on a background thread and hands it to a listener on the UI thread.
 * doInBackground opens an HttpURLConnection, joins the response lines and disconnects in a finally
 * block, so the connection closes on success and on a read failure. Any IOException gives a null
 * result. onPostExecute sends a non-null result to onTaskDone and a null result to onError.
 */
package com.mobile.androidapprecharge;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FetchHtmlWebService extends AsyncTask<String, Void, String> {

    private OnTaskDoneListener onTaskDoneListener;
    private String url;

    public FetchHtmlWebService(OnTaskDoneListener onTaskDoneListener, String url) {
        this.onTaskDoneListener = onTaskDoneListener;
        this.url = url;
    }

    /**
     * The varargs are ignored. The address always comes from the constructor, so execute() can be
     * called with no arguments.
     */
    protected String doInBackground(String... strings) {
        StringBuilder result = new StringBuilder();

        try {
            URL url = new URL(this.url);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {

                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                // readLine strips line terminators, so the lines "a" and "b" arrive as "ab".
                while ((line = in.readLine()) != null) {
                    result.append(line);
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

    protected void onPostExecute(String result) {
        if (onTaskDoneListener != null && result != null) {
            onTaskDoneListener.onTaskDone(result);
        } else {
            onTaskDoneListener.onError();
        }
    }
}
