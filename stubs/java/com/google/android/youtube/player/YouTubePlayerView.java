package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API's view. No video is played: the view shows the
 * id of the video it was asked for, and the player reports loading and starting it on the main
 * thread, or an error when the id is empty.
 */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider, YouTubePlayer {

    public String videoId;
    private PlayerStateChangeListener stateListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        setTextColor(Color.WHITE);
        setText("YouTube");
    }

    @Override
    public void initialize(String developerKey, final OnInitializedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, YouTubePlayerView.this, false);
            }
        });
    }

    @Override
    public void loadVideo(final String id) {
        videoId = id;
        setText("YouTube video " + id);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener == null) return;
                if (id == null || id.length() == 0) {
                    stateListener.onError(ErrorReason.NOT_PLAYABLE);
                    return;
                }
                stateListener.onLoading();
                stateListener.onLoaded(id);
                stateListener.onVideoStarted();
            }
        });
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }
}
