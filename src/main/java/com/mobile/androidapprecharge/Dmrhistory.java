package com.mobile.androidapprecharge;

/** The user's money transfers (DMR) between two dates. */
public class Dmrhistory extends ReportActivity {

    @Override
    String page() {
        return "dmrreport.aspx";
    }

    @Override
    String title() {
        return "DMR History";
    }
}
