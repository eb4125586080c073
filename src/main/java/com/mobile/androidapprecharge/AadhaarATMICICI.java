/*
 * Runs an AePS transaction. The form checks the Aadhaar number, the mobile number and, for a
 * withdrawal, the amount. It then sends these with the selected bank, the checked type's label and
 * a fingerprint capture to aepstransaction.aspx. The AePS balance is kept in pref Balance3; it is
 * shown at start and rewritten from a successful reply. Onboarding is checked twice: onCreate
 * opens ActivityAepsOnboarding when pref AePSOnboarding is not yes, and onRestart closes this
 * screen if it is still not yes on return.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.w3c.dom.Element;

import rdservice.FingerprintScanner;

/**
 * AePS: balance enquiry, cash withdrawal or mini statement from the customer's bank account by
 * Aadhaar number and fingerprint. A user whose AePS onboarding is not done is sent to
 * ActivityAepsOnboarding first.
 */
public class AadhaarATMICICI extends FormActivity {
    EditText etAadhaarNo, etNumber, etAmount;
    Spinner spBank;
    RadioGroup rgType;
    TextView tvAePS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_aadhaar_atm, "AePS");

        tvAePS = findViewById(R.id.tvAePS);
        etAadhaarNo = findViewById(R.id.etAadhaarNo);
        etNumber = findViewById(R.id.etNumber);
        etAmount = findViewById(R.id.etAmount);
        spBank = findViewById(R.id.spBank);
        rgType = findViewById(R.id.rgType);
        tvAePS.setText("₹ " + SharedPrefs.getString("Balance3", ""));

        // The amount row is visible only for Withdrawal. Balance enquiry and mini statement hide
        // it, though submit still sends whatever text etAmount holds.
        rgType.setOnCheckedChangeListener((group, checkedId) ->
                findViewById(R.id.ll_amount).setVisibility(checkedId == R.id.rbWithdrawal ? View.VISIBLE : View.GONE));

        Button bttnSubmit = findViewById(R.id.bttnSubmit);
        bttnSubmit.setOnClickListener(v -> {
            // TransType is the checked radio button's visible text, so renaming a label changes
            // what the server receives. This relies on one button being checked, since no checked
            // id gives no view to cast.
            String type = ((RadioButton) findViewById(rgType.getCheckedRadioButtonId())).getText().toString();
            // Only lengths are checked here: exactly 12 characters for Aadhaar and 10 for mobile.
            if (etAadhaarNo.getText().length() != 12) {
                etAadhaarNo.requestFocus();
                etAadhaarNo.setError("Enter 12 digit Aadhaar number");
            } else if (etNumber.getText().length() != 10) {
                etNumber.requestFocus();
                etNumber.setError("Enter valid mobile no.");
            } else if (rgType.getCheckedRadioButtonId() == R.id.rbWithdrawal && etAmount.getText().length() == 0) {
                etAmount.requestFocus();
                etAmount.setError("Enter Amount");
            } else {
                // The fingerprint is captured only after every field check passes, and its PID
                // data is URL-encoded like the bank, type and amount.
                call(url("aepstransaction.aspx") + "&AadhaarNo=" + etAadhaarNo.getText() + "&Mobile=" + etNumber.getText()
                        + "&Bank=" + enc(spBank.getSelectedItem().toString()) + "&TransType=" + enc(type)
                        + "&Amount=" + enc(etAmount.getText().toString()) + "&PidData=" + enc(FingerprintScanner.capture()));
            }
        });

        if (!"yes".equalsIgnoreCase(SharedPrefs.getString("AePSOnboarding", ""))) {
            startActivity(new Intent(this, ActivityAepsOnboarding.class));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from onboarding without finishing it: no AePS for this user yet.
        if (!"yes".equalsIgnoreCase(SharedPrefs.getString("AePSOnboarding", ""))) {
            finish();
        }
    }

    @Override
    void onReply(Element eElement, String responseText) throws Exception {
        if (getValue("status", eElement).equalsIgnoreCase("Success")) {
            // The balance is stored first and the label reads it back from prefs, so screen and
            // pref agree. The amount is cleared so a repeat withdrawal needs a fresh entry.
            SharedPrefs.edit().putString("Balance3", getValue("balance3", eElement)).commit();
            tvAePS.setText("₹ " + SharedPrefs.getString("Balance3", ""));
            etAmount.setText("");
        }
        super.onReply(eElement, responseText);
    }
}
