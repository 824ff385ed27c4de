// Stand-in for the AdFalcon SDK's ADFView (not served here): a load is answered on the main
// thread, failed where the site id is empty, else loaded as a plain view that says it is an ad.
package com.noqoush.adfalcon.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class ADFView extends FrameLayout implements ADFAd {

    private boolean destroyed;

    public ADFView(Context context) {
        super(context);
    }

    public void initialize(final String siteId, final ADFAdSize adSize, final ADFListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (TextUtils.isEmpty(siteId)) {
                    listener.onError(ADFView.this, ADFErrorCode.NO_AVAILABLE_AD, "No fill");
                    return;
                }
                float density = getResources().getDisplayMetrics().density;
                TextView ad = new TextView(getContext());
                ad.setText("Ad");
                ad.setGravity(Gravity.CENTER);
                ad.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onLeaveApplication();
                    }
                });
                removeAllViews();
                addView(ad, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
                listener.onLoadAd(ADFView.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
