package com.lanlelor.android.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyInappPurchaseUtilityTest {

    @Test
    public void purchaseQueryAnswersNothingBought() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyInappPurchaseUtility utility = new MyInappPurchaseUtility(activity);
        AtomicBoolean connected = new AtomicBoolean();
        utility.initializeConnection(new MyIabHelperListener() {
            @Override
            public void IabHelperConnected() {
                connected.set(true);
            }

            @Override
            public void IabHelperNotAvailable() {
            }
        });
        shadowOf(getMainLooper()).idle();
        assertTrue(connected.get());

        AtomicReference<IabResult> result = new AtomicReference<>();
        AtomicReference<Inventory> inventory = new AtomicReference<>();
        utility.queryForPurchasedItems((r, i) -> {
            result.set(r);
            inventory.set(i);
        });
        shadowOf(getMainLooper()).idle();
        assertTrue(result.get().isSuccess());
        assertNull(inventory.get().getPurchase(activity.getPackageName() + "remove_ads"));
    }
}
