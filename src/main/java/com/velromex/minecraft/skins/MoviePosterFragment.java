/*
 * Shows a video's title, a formatted view count and its YouTube thumbnail inside a fragment.
 * newInstance packs the three values into the argument bundle, and onCreateView reads them back
 * under the same keys, so the keys in both methods must stay identical.
 */
package com.velromex.minecraft.skins;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The video's name, views and YouTube poster, below the player in ServerDetail's panel.
 */
public class MoviePosterFragment extends Fragment {

    /**
     * The values travel in the arguments bundle rather than in fields, so they are still there
     * when the system recreates the fragment.
     */
    public static Fragment newInstance(String youtubeId, String name, int views) {
        MoviePosterFragment fragment = new MoviePosterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("youtube_id", youtubeId);
        bundle.putString("name", name);
        bundle.putInt("views", views);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_poster, container, false);
        Bundle bundle = getArguments();
        ((TextView) view.findViewById(R.id.name)).setText(bundle.getString("name"));
        ((TextView) view.findViewById(R.id.views)).setText(getString(R.string.video_views, bundle.getInt("views")));
        // The thumbnail URL is built from the video id alone; Glide loads it in the background
        // into the poster view and ties the request to this fragment's lifecycle.
        Glide.with(this).load("https://img.youtube.com/vi/" + bundle.getString("youtube_id") + "/0.jpg")
                .into((ImageView) view.findViewById(R.id.poster));
        return view;
    }
}
