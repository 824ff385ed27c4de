package com.android.vending.billing.util;

/**
 * Stand-in for the billing helper's purchase: its state (0 = purchased).
 */
public class Purchase {
    private final int purchaseState;

    public Purchase(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
