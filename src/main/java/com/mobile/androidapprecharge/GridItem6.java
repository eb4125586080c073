/*
 * Holds one payment request: id, amount, bank, mode, remarks, status, date, balance type and
 * requesting user. GridViewAdapter6 displays these, colours the status, and offers approval only
 * while the status reads Pending.
 */
package com.mobile.androidapprecharge;

/**
 * One payment request.
 */
public class GridItem6 {

    /**
     * An unset user stays null, and GridViewAdapter6 then leaves the name off the id line; status
     * must be set, since that adapter calls equals on it.
     */
    private String id, amount, bank, mode, remarks, status, date, balancetype, user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBalancetype() {
        return balancetype;
    }

    public void setBalancetype(String balancetype) {
        this.balancetype = balancetype;
    }

    /** The requester, for the requests of the downline (UserPaymentRequest). */
    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
