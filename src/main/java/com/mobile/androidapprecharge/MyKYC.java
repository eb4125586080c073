/*
 * Collects the user's Aadhaar number, PAN and address, checks them locally and sends them to
 * updatekyc.aspx through FormActivity's call. The status line reads KycStatus from SharedPrefs
 * when the screen opens. After a successful reply, onReply stores the server's new status and
 * refreshes the line before the shared reply handling runs.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.w3c.dom.Element;

/**
 * Drawer "KYC" and the KYC prompts of the service grids: sends the user's Aadhaar number, PAN and
 * address; the server keeps them and from then on login reports the user's KycStatus.
 */
public class MyKYC extends FormActivity {

    EditText etAadhaar, etPan, etAddress;
    TextView tvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_my_kyc, "My KYC");
        tvStatus = findViewById(R.id.tvStatus);
        etAadhaar = findViewById(R.id.etAadhaar);
        etPan = findViewById(R.id.etPan);
        etAddress = findViewById(R.id.etAddress);
        showStatus();
        Button bttnSubmit = findViewById(R.id.bttnSubmit);
        bttnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so only one field shows
                // an error at a time. Lengths are measured after trimming, so " 123456789012 "
                // counts as 12 characters.
                if (etAadhaar.getText().toString().trim().length() != 12) {
                    etAadhaar.setError("Please enter 12 digit Aadhaar number");
                } else if (etPan.getText().toString().trim().length() != 10) {
                    etPan.setError("Please enter 10 character PAN");
                } else if (etAddress.getText().toString().trim().equals("")) {
                    etAddress.setError("Please enter address");
                } else {
                    // PAN is upper-cased before sending, so "abcde1234f" goes as "ABCDE1234F".
                    // Each value is passed through enc before it is joined into the query string.
                    call(url("updatekyc.aspx") + "&AadhaarNo=" + enc(etAadhaar.getText().toString().trim())
                            + "&PanNo=" + enc(etPan.getText().toString().trim().toUpperCase())
                            + "&Address=" + enc(etAddress.getText().toString().trim()));
                }
            }
        });
    }

    void showStatus() {
        // Shows an empty status if KycStatus has never been stored.
        tvStatus.setText("KYC status: " + SharedPrefs.getString("KycStatus", ""));
    }

    @Override
    void onReply(Element root, String responseText) throws Exception {
        if (getValue("status", root).equals("Success")) {
            // commit writes synchronously, so the new status is stored before showStatus reads it
            // back.
            SharedPrefs.edit().putString("KycStatus", getValue("KycStatus", root)).commit();
            showStatus();
        }
        super.onReply(root, responseText);
    }
}
