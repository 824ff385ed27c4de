// Stand-in for the AdFalcon SDK's ADFInterstitial (not served here): a load is answered on the
// main thread, failed where the site id is empty; showInterstitialAd() opens a full-screen
// dialog that says it is an ad.
package com.noqoush.adfalcon.android.sdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class ADFInterstitial implements ADFAd {

    private final Context context;
    private final String siteId;
    private ADFListener listener;
    private boolean loaded;

    public ADFInterstitial(Context context, String siteId, ADFListener listener, ADFTargetingParams params) {
        this.context = context;
        this.siteId = siteId;
        this.listener = listener;
    }

    public void setListener(ADFListener listener) {
        this.listener = listener;
    }

    public void loadInterstitialAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !TextUtils.isEmpty(siteId);
                if (loaded) {
                    listener.onLoadAd(ADFInterstitial.this);
                } else {
                    listener.onError(ADFInterstitial.this, ADFErrorCode.NO_AVAILABLE_AD, "No fill");
                }
            }
        });
    }

    public void showInterstitialAd() {
        if (!loaded) return;
        loaded = false;
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setGravity(Gravity.CENTER);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDismissAdScreen(ADFInterstitial.this);
            }
        });
        dialog.show();
        listener.onPresentAdScreen(this);
    }
}
