/*
 * Transfers main balance to a downline user. The member is taken from extra creditid and locked,
 * or typed in. User, amount and PIN are checked and then sent to creditbalance.aspx. A successful
 * reply shows the returned balance and clears amount and PIN, leaving the user in place for
 * another transfer.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.w3c.dom.Element;

/**
 * Moves main balance from this user to a downline member (creditbalance.aspx). The member comes
 * from extra creditid (GridViewAdapter5's Transfer) or is typed in (the Credit Balance tile).
 */
public class CreditBalance extends FormActivity {
    TextView tvBalance;
    EditText etUser, etAmount, etPin;
    Button bttnTransfer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_credit_balance, "Credit Balance");
        tvBalance = findViewById(R.id.tvBalance);
        etUser = findViewById(R.id.etUser);
        etAmount = findViewById(R.id.etAmount);
        etPin = findViewById(R.id.etPin);
        bttnTransfer = findViewById(R.id.bttnTransfer);
        tvBalance.setText("Balance: \u20B9 " + SharedPrefs.getString("Balance", "0"));
        String creditid = getIntent().getStringExtra("creditid");
        if (creditid != null) {
            etUser.setText(creditid);
            // Disabling the field keeps a transfer started from a member's row aimed at that
            // member.
            etUser.setEnabled(false);
        }
        bttnTransfer.setOnClickListener(v -> {
            if (etUser.getText().toString().trim().isEmpty()) {
                etUser.setError("Enter User Name");
            } else if (!etAmount.getText().toString().trim().matches("\\d+(\\.\\d+)?")) {
                etAmount.setError("Enter Amount");
            } else if (etPin.getText().toString().trim().isEmpty()) {
                etPin.setError("Enter PIN");
            } else {
                call(url("creditbalance.aspx") + "&creditid=" + enc(etUser.getText().toString().trim())
                        + "&Amount=" + etAmount.getText().toString().trim()
                        + "&PIN=" + enc(etPin.getText().toString().trim()));
            }
        });
    }

    @Override
    void onReply(Element element, String responseText) throws Exception {
        if (getValue("status", element).equals("Success")) {
            showBalance(tvBalance, "Balance: ", getValue("balance", element));
            etAmount.setText("");
            etPin.setText("");
        }
        super.onReply(element, responseText);
    }
}
