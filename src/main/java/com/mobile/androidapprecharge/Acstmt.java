package com.mobile.androidapprecharge;

/** The account statement: every debit and credit of the user between two dates with the balance after it. */
public class Acstmt extends ReportActivity {

    @Override
    String page() {
        return "accountstatement.aspx";
    }

    @Override
    String title() {
        return "Statement";
    }
}
