// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served by any
// registry): the support-library twin of YouTubePlayerFragment; the app only calls initialize(),
// which reports success with the stand-in player on the main looper.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final TextPlayer player = new TextPlayer();

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
            }
        });
    }
}
