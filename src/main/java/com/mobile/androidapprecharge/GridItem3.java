/*
 * Holds one saved bank account: holder name, number, account type, bank, branch, IFS code and
 * mobile, each a string with a getter and setter and no validation.
 */
package com.mobile.androidapprecharge;

/**
 * One saved payout bank account.
 */
public class GridItem3 {

    /**
     * Every field stays null until its setter runs; the IFS code accessors are named getIFSCode
     * and setIFSCode rather than after the field.
     */
    private String accountName, accountNo, accountType, bank, branch, ifsCode, mobileNumber;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getIFSCode() {
        return ifsCode;
    }

    public void setIFSCode(String ifsCode) {
        this.ifsCode = ifsCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
