package com.mobile.androidapprecharge;

/** The balance put into or taken from the user's account (credits, debits, money added) between two dates. */
public class AccountReport extends ReportActivity {

    @Override
    String page() {
        return "accountreport.aspx";
    }

    @Override
    String title() {
        return "Account Report";
    }
}
