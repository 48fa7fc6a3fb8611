// Part of the stand-in for the YouTube Android Player API (not served by any registry): the
// player behind both player fragments. It plays nothing; it keeps the video id it was asked to
// load and shows it as text in its fragment's view.
package com.google.android.youtube.player;

import android.widget.TextView;

class TextPlayer implements YouTubePlayer {
    String videoId;
    TextView view;
    private boolean fullscreen;
    private OnFullscreenListener fullscreenListener;

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        if (view != null) {
            view.setText(videoId);
        }
    }

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (this.fullscreen != fullscreen) {
            this.fullscreen = fullscreen;
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }
    }

    TextView createView(android.content.Context context) {
        view = new TextView(context);
        view.setText(videoId);
        return view;
    }
}
