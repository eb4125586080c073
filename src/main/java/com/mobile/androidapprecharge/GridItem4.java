package com.mobile.androidapprecharge;

/**
 * One commission row of Comm: the operator and service as offer, the commission as amount.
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
