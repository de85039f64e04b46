package com.adjust.sdk;

/** Stand-in for an Adjust event (see Adjust): a token with an optional revenue and order id. */
public class AdjustEvent {
    final String eventToken;
    double revenue;
    String currency;
    String orderId;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
