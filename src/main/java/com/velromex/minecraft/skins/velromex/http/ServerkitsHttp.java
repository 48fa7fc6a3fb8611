/*
 * Runs one HTTP request off the main thread and hands its outcome to a FindCallback on the main
 * thread. The constructor stores the request and starts the task at once on the thread pool.
 * doInBackground calls the static request, which ServerkitsHttp2 also uses, and keeps any
 * exception in error. onPostExecute then calls onFailure when error is set, and onSuccess with the
 * answer's text otherwise.
 */
package com.velromex.minecraft.skins.velromex.http;

import android.os.AsyncTask;

import com.velromex.minecraft.skins.velromex.FindCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request to the skin server, started by the constructor. The answer's text goes to
 * onSuccess on the main thread; an error, a non-2xx answer included, goes to onFailure.
 */
public class ServerkitsHttp extends AsyncTask<Void, Void, String> {
    /**
     * The constructor sets these before the task starts, and the background thread only reads
     * them.
     */
    private String url, method, data;
    private FindCallback callbacks;
    /**
     * Written on the background thread and read in onPostExecute; AsyncTask runs the two in that
     * order, so the main thread sees the value.
     */
    private Exception error;

    public ServerkitsHttp(String url, FindCallback callbacks, String method, String data) {
        this.url = url;
        this.callbacks = callbacks;
        this.method = method;
        this.data = data;
        // Starting the task here means every field must already be set; each instance runs once,
        // because an AsyncTask cannot be executed twice.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return request(url, method, data);
        } catch (Exception e) {
            // A null result alone could not tell a failure from a success, so the exception is
            // kept for onPostExecute.
            error = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (error != null)
            callbacks.onFailure(error);
        else
            callbacks.onSuccess(result);
    }

    /**
     * Sends data (a form body, "" for none) with the method and returns the answer's text.
     */
    static String request(String url, String method, String data) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // isEmpty is called on data, so data must not be null. An empty string skips the body,
            // so no output stream is opened.
            if (!data.isEmpty()) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(data.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Any status outside 200 to 299, for example 404, becomes an IOException and so
            // reaches onFailure.
            if (code < 200 || code > 299)
                throw new IOException("HTTP " + code + " for " + url);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on both the success path and the exception path, so the connection is released
            // either way.
            connection.disconnect();
        }
    }
}
