package com.velromex.minecraft.skins.velromex;

import com.velromex.minecraft.skins.velromex.http.ServerkitsHttp;

/**
 * GETs a web page; its source goes to onSuccess on the main thread, an error to onFailure.
 */
public class GetSource extends ServerkitsHttp {

    public GetSource(String url, FindCallback<String> callback) {
        super(url, callback, "GET", "");
    }
}
