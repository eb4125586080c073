/*
 * A mutable record of fourteen string fields for one transaction entry. Each field has a plain
 * getter and setter with no validation or conversion, and every field is null until set.
 */
package com.mobile.androidapprecharge;

public class GridItem13 {
    /**
     * amount, cost, commamt and balance are held as text exactly as given. Sorting or summing them
     * needs the caller to parse them first, so "10" and "9.5" compare as strings otherwise.
     */
    private String transid, amount, number, operatorid, opname, cost, rechargeid, rechargedate, commamt, balance, status;
    /**
     * These three display-related fields are set independently of the transaction fields above.
     * One record can have any mix of them filled.
     */
    private String image, servicetype, dispute;

    public String getTransid() {
        return transid;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOperatorid() {
        return operatorid;
    }

    public void setOperatorid(String operatorid) {
        this.operatorid = operatorid;
    }

    public String getOpname() {
        return opname;
    }

    public void setOpname(String opname) {
        this.opname = opname;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getRechargeid() {
        return rechargeid;
    }

    public void setRechargeid(String rechargeid) {
        this.rechargeid = rechargeid;
    }

    /**
     * The date is stored as an unparsed string, so its format is whatever the caller supplied.
     */
    public String getRechargedate() {
        return rechargedate;
    }

    public void setRechargedate(String rechargedate) {
        this.rechargedate = rechargedate;
    }

    public String getCommamt() {
        return commamt;
    }

    public void setCommamt(String commamt) {
        this.commamt = commamt;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    /**
     * dispute is a free string. Nothing here limits it to a fixed set of values.
     */
    public String getDispute() {
        return dispute;
    }

    public void setDispute(String dispute) {
        this.dispute = dispute;
    }

}
