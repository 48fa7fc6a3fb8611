/*
 * Firebase-mapped record with public fields; keys that match no field are ignored.
 */
package com.velromex.minecraft.skins.module;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class Video {

    public String name;
    public String youtube_id;
    /**
     * This is a primitive int, so a record without views reads as 0.
     */
    public int views;

    public Video() {
        // Default constructor required for calls to DataSnapshot.getValue(Video.class)
    }

    public Video(String name, String youtube_id, int views) {
        this.name = name;
        this.youtube_id = youtube_id;
        this.views = views;
    }

}
