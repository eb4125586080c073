/*
 * A mutable holder of seven string fields describing one commission entry: title, charge type,
 * commission, min and max amount, operator and service. Setters store values as given and getters
 * return them unchanged.
 */
package com.mobile.androidapprecharge;

public class GridItemUsercomm {
    private String title ;

    public String getChargeType() {
        return ChargeType;
    }

    public void setChargeType(String chargeType) {
        ChargeType = chargeType;
    }

    private String ChargeType ;

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    /**
     * MinAmt and MaxAmt are separate strings. Nothing checks that they are numeric or that MinAmt
     * is at most MaxAmt.
     */
    public String getMaxAmt() {
        return MaxAmt;
    }

    public void setMaxAmt(String maxAmt) {
        MaxAmt = maxAmt;
    }

    public String getMinAmt() {
        return MinAmt;
    }

    public void setMinAmt(String minAmt) {
        MinAmt = minAmt;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }

    private String Commission ;
    private String MaxAmt ;
    private String MinAmt ;
    private String Operator ;
    private String Service ;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
