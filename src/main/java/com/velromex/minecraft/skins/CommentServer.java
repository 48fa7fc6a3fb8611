package com.velromex.minecraft.skins;

import android.support.v4.app.Fragment;

// Placeholder until the servers issue lands.
public class CommentServer extends Fragment {
    public static Fragment newInstance(String key) {
        return new CommentServer();
    }
}
