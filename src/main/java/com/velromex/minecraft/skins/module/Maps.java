/*
 * Data record that Firebase Realtime Database fills by matching keys to these public fields; keys
 * with no matching field are ignored.
 */
package com.velromex.minecraft.skins.module;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Maps {

    public String name;
    public String image;
    /**
     * This is a primitive int, so a record without this key leaves it at 0 rather than null.
     */
    public int like;
    public String url;

    public Maps() {
        // Default constructor required for calls to DataSnapshot.getValue(Maps.class)
    }

    public Maps(String name, String image, int like, String url) {
        this.name = name;
        this.image = image;
        this.like = like;
        this.url = url;
    }

}
