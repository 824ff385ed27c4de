// Stand-in for Google Mobile Ads' AdActivity (not served here), the screen an interstitial is
// shown in over the app; the InMobi, Facebook and AdFalcon interstitial stand-ins show theirs in
// it too. It says it is an ad; when it finishes (back, or closed) it tells the ad it showed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AdActivity extends Activity {

    private static Runnable onClosed;

    /** Starts the ad screen over the context's; onClosed runs when it finishes. */
    public static void show(Context context, Runnable onClosed) {
        AdActivity.onClosed = onClosed;
        Intent intent = new Intent(context, AdActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView ad = new TextView(this);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        setContentView(ad);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing() && onClosed != null) {
            Runnable closed = onClosed;
            onClosed = null;
            closed.run();
        }
    }
}
