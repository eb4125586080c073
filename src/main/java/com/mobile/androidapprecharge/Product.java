package com.mobile.androidapprecharge;

/**
 * One entry of a picker list: its id, its name and a second value (an IFSC code or a code).
 */
public class Product {

    public String Id;
    public String Bank;
    public String IFSCode;

    public Product(String Id, String Bank, String IFSCode) {
        this.Id = Id;
        this.Bank = Bank;
        this.IFSCode = IFSCode;
    }
}
