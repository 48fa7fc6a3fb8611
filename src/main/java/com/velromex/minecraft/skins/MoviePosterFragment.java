package com.velromex.minecraft.skins;

import android.support.v4.app.Fragment;

// Placeholder until the servers issue lands.
public class MoviePosterFragment extends Fragment {
    public static Fragment newInstance(String youtubeId, String name, int views) {
        return new MoviePosterFragment();
    }
}
