package com.lanlelor.android.mpnewstemplate;

import androidx.fragment.app.FragmentActivity;

/**
 * Base activity that tells when the app's session starts (its first activity comes to the
 * foreground) and when it stops (its last visible activity leaves it). The listeners are held
 * statically, so the activity that set them last receives the events.
 */
public abstract class ApplicationSessionActivity extends FragmentActivity {

    public interface SessionStartedListener {
        void onSessionStarted();
    }

    public interface SessionStoppedListener {
        void onSessionStopped();
    }

    private static int startedActivities;
    private static SessionStartedListener sessionStartedListener;
    private static SessionStoppedListener sessionStoppedListener;

    public void setOnSessionStartedListener(SessionStartedListener listener) {
        sessionStartedListener = listener;
    }

    public void setOnSessionStoppedListener(SessionStoppedListener listener) {
        sessionStoppedListener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (startedActivities++ == 0 && sessionStartedListener != null) {
            sessionStartedListener.onSessionStarted();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (--startedActivities == 0 && sessionStoppedListener != null) {
            sessionStoppedListener.onSessionStopped();
        }
    }
}
