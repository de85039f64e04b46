/*
 * Holds one store product's listing as an immutable value. The constructor takes all five fields
 * and each getter returns its field unchanged. Nothing here formats or converts the price.
 */
package com.ixvonix.lib;

/**
 * A product's price as the store shows it: the formatted price, its amount in micros and its
 * currency.
 */
public final class ProductDetails {
    private final String productId;
    private final String type;
    private final String formattedPrice;
    /**
     * Millionths of the currency unit, e.g. 1,990,000 for 1.99; it is boxed, so it may be null.
     */
    private final Long priceAmountMicros;
    private final String currencyCode;

    public ProductDetails(String productId, String type, String formattedPrice, Long priceAmountMicros, String currencyCode) {
        this.productId = productId;
        this.type = type;
        this.formattedPrice = formattedPrice;
        this.priceAmountMicros = priceAmountMicros;
        this.currencyCode = currencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getType() {
        return type;
    }

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public Long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
