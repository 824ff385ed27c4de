/*
 * The view is made once, on first need, so onCreateView and initialize share one player.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the YouTube Android Player API's fragment: it holds a {@link YouTubePlayerView}. */
public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayerView playerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return player();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        player().initialize(developerKey, listener);
    }

    public YouTubePlayerView player() {
        if (playerView == null) playerView = new YouTubePlayerView(getActivity());
        return playerView;
    }
}
