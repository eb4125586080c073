/*
 * Holds one downline member's row: id, user name, name, number, balance, dmr and creditid, each a
 * string with a getter and setter and no checks.
 */
package com.mobile.androidapprecharge;

/**
 * One downline member.
 */
public class GridItem5 {

    /**
     * Fields stay null until set, and balance is kept as text, so any arithmetic on it needs a
     * parse first.
     */
    private String id, username, name, number, balance, dmr, creditid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDmr() {
        return dmr;
    }

    public void setDmr(String dmr) {
        this.dmr = dmr;
    }

    public String getCreditid() {
        return creditid;
    }

    public void setCreditid(String creditid) {
        this.creditid = creditid;
    }
}
