package com.velromex.minecraft.skins.velromex.http;

import android.os.AsyncTask;
import android.util.Log;

/**
 * A request whose answer nobody waits for: the constructor sends it, errors are only logged.
 */
public class ServerkitsHttp2 extends AsyncTask<Void, Void, Void> {
    private String url, method;

    public ServerkitsHttp2(String url, String method) {
        this.url = url;
        this.method = method;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            ServerkitsHttp.request(url, method, "");
        } catch (Exception e) {
            Log.d("ServerkitsHttp2", method + " " + url + ": " + e);
        }
        return null;
    }
}
