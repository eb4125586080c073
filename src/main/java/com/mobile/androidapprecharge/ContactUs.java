/*
 * Shows the admin's mobile, email and address from prefs amobile, aemail and aaddress, blank where
 * a pref is missing. Nothing is fetched from the server here.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Drawer "Contact Us": the admin contact that login stored (amobile, aemail, aaddress).
 */
public class ContactUs extends FormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_contact_us, "Contact Us");
        ((TextView) findViewById(R.id.tvMobile)).setText(SharedPrefs.getString("amobile", ""));
        ((TextView) findViewById(R.id.tvEmail)).setText(SharedPrefs.getString("aemail", ""));
        ((TextView) findViewById(R.id.tvAddress)).setText(SharedPrefs.getString("aaddress", ""));
    }
}
