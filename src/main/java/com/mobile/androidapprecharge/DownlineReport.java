package com.mobile.androidapprecharge;

/** The transactions of the users below this one (their retailers, distributors ...) between two dates. */
public class DownlineReport extends ReportActivity {

    @Override
    String page() {
        return "downlinereport.aspx";
    }

    @Override
    String title() {
        return "Downline Transactions";
    }
}
