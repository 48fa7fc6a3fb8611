package com.velromex.minecraft.skins.velromex.http;

import com.velromex.minecraft.skins.velromex.FindCallback;

/**
 * The count request: the same as ServerkitsHttp, the answer's text goes to the callbacks.
 */
public class ServerkitsHttp3 extends ServerkitsHttp {

    public ServerkitsHttp3(String url, FindCallback callbacks, String method, String data) {
        super(url, callbacks, method, data);
    }
}
