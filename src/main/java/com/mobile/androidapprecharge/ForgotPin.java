package com.mobile.androidapprecharge;

/**
 * Forgot PIN (login link tvForhotPin): as Forgot, for the PIN.
 */
public class ForgotPin extends Forgot {

    @Override
    String endpoint() {
        return "forgotpin.aspx";
    }

    @Override
    String title() {
        return "Forgot PIN";
    }
}
