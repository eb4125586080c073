/*
 * Holds one AePS or payout transaction. To GridItem13's fields it adds the account holder, account
 * number, bank, mobile, GST and TDS amounts, surcharge, total, and transfer mode and type. Each is
 * a plain string with a getter and setter and no checks.
 */
package com.mobile.androidapprecharge;

/**
 * One AePS or payout transaction row: a history row with its bank account and charges.
 */
public class GridItem10 extends GridItem13 {

    /**
     * All values stay as the text they were given, null until set; nothing parses them, so a
     * caller needing a number, such as the total, must convert it itself.
     */
    private String accountname, accountno, bank, mobileNo, gst, tds, surchargeAmt, totalamt, transMode, transtype;

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getGST() {
        return gst;
    }

    public void setGST(String gst) {
        this.gst = gst;
    }

    public String getTDS() {
        return tds;
    }

    public void setTDS(String tds) {
        this.tds = tds;
    }

    public String getSurchargeAmt() {
        return surchargeAmt;
    }

    public void setSurchargeAmt(String surchargeAmt) {
        this.surchargeAmt = surchargeAmt;
    }

    public String getTotalamt() {
        return totalamt;
    }

    public void setTotalamt(String totalamt) {
        this.totalamt = totalamt;
    }

    public String getTransMode() {
        return transMode;
    }

    public void setTransMode(String transMode) {
        this.transMode = transMode;
    }

    public String getTranstype() {
        return transtype;
    }

    public void setTranstype(String transtype) {
        this.transtype = transtype;
    }
}
