package com.mobile.androidapprecharge;

/**
 * One offer: its text and amount.
 */
public class GridItem4 {

    private String offer, amount;

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
