/*
 * Wraps an IabHelper for in-app billing on behalf of one Activity. initializeConnection must be
 * called first. It builds the helper with the public key from resources and starts setup
 * asynchronously. It then reports the outcome to a MyIabHelperListener and sets
 * inAppPurchaseUtilityAvailable on success. The purchase, query and consume methods do nothing
 * while mHelper is null, that is, before initialization or after unBindFromService or
 * setIabHelper.
 */
package com.lanlelor.android.utils;

import android.app.Activity;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.lanlelor.android.qatarnews.R;

public class MyInappPurchaseUtility {
    private Activity mContext;
    private MyIabHelperListener listener;
    /**
     * Becomes true only after a successful setup. It goes back to false if an inventory query
     * throws IllegalStateException, and any other setup failure leaves it unchanged.
     */
    public boolean inAppPurchaseUtilityAvailable = false;



    public MyInappPurchaseUtility(Activity mContext){
        this.mContext = mContext;
    }

    public IabHelper mHelper;

    public void initializeConnection(MyIabHelperListener listener){
        // Kept in a field so the asynchronous setup callback reports to the most recently supplied
        // listener.
        this.listener = listener;

        String base64EncodedPublicKey = mContext.getString(R.string.inapp_purchase_key);
         mHelper = new IabHelper(mContext, base64EncodedPublicKey);

        mHelper.enableDebugLogging(true);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.i("", "the iab helper is called " + result.getResponse() + result.getMessage());
                // Billing-unavailable is reported to the listener. Any other failure is only
                // logged, and the listener receives no callback.
                if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) {
                    if (MyInappPurchaseUtility.this.listener != null) {
                        MyInappPurchaseUtility.this.listener.IabHelperNotAvailable();
                    }
                } else {
                    if (!result.isSuccess()) {
                        Log.d("", "Problem setting up In-app Billing: " + result);

                    } else {

                        inAppPurchaseUtilityAvailable = true;
                        if (MyInappPurchaseUtility.this.listener != null) {
                            MyInappPurchaseUtility.this.listener.IabHelperConnected();
                        }

                        Log.d("", "No Problem setting up In-app Billing: " + result);
                    }
                }
            }
        });
    }

    /**
     * The helper is nulled even if dispose throws, so every later call becomes a no-op.
     */
    public void unBindFromService(){
        try {
            if (mHelper != null)
                mHelper.dispose();
            mHelper = null;
        }
        catch (Exception e)
        { mHelper = null;

        }
    }


    public void purchaseItem(String itemSKU , final IabHelper.OnIabPurchaseFinishedListener listener , String developerPayLoad)
    {
        if (mHelper != null) {
            // flagEndAsync clears the helper's in-progress marker before a new operation starts,
            // so an earlier operation that never finished does not block this one.
            mHelper.flagEndAsync();

            // The Activity must forward the result for request code 10001 to the helper's
            // handleActivityResult, or the purchase listener is never called.
            mHelper.launchPurchaseFlow(mContext, itemSKU  , 10001,
                    listener, developerPayLoad );
        }

    }

    public IabHelper getIabHelper(){
        return mHelper;
    }
    /**
     * Takes no argument and only drops the helper reference, without disposing it.
     */
    public void setIabHelper(){
        mHelper=null;
    }

    public void queryForPurchasedItems(final IabHelper.QueryInventoryFinishedListener listener){
        if (mHelper != null) {
            mHelper.flagEndAsync();
            try {
                // If this throws IllegalStateException, billing is marked unavailable and the
                // exception does not propagate. The listener is not called in that case.
                mHelper.queryInventoryAsync(listener);
            }
            catch (IllegalStateException ex)
            {
                inAppPurchaseUtilityAvailable =false;
            }
        }
    }

    public void consumeItem(Purchase purchase , IabHelper.OnConsumeFinishedListener listener){
        if (mHelper != null) {
            mHelper.flagEndAsync();

                mHelper.consumeAsync(purchase , listener);
        }
    }

    public void purchaseSubscription(String subscriptionId , IabHelper.OnIabPurchaseFinishedListener listener)
    {
        if (mHelper != null) {
            mHelper.flagEndAsync();

                // Subscriptions use request code 10002, which keeps them apart from one-time
                // purchases in the Activity's result handling.
                mHelper.launchSubscriptionPurchaseFlow(mContext, subscriptionId,10002,listener);
        }
    }
}
