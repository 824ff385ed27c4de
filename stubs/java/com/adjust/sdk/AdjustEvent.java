package com.adjust.sdk;

/**
 * Stand-in for an Adjust event: its token and, for a purchase, the revenue.
 */
public class AdjustEvent {

    final String eventToken;
    double revenue;
    String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
