/*
 * Collects a beneficiary's name, account, IFSC code, amount and PIN, refuses the send while any
 * field is blank, and posts them to the transfer endpoint. The reply comes back through onReply,
 * which on success shows the returned balance and clears the amount and PIN before the base
 * handling runs.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.w3c.dom.Element;

/**
 * Send Money: a transfer from the main balance to a beneficiary's bank account. The server checks
 * the PIN and the balance, takes the amount and its charge and returns the new balance.
 */
public class SendMoney extends FormActivity {
    EditText etName, etAccount, etIfsc, etAmount, etPIN;
    TextView tvBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_send_money, "Send Money");

        tvBalance = findViewById(R.id.tvBalance);
        // The cached balance from an earlier server reply is shown until this transfer returns a
        // new one.
        tvBalance.setText("\u20B9 " + SharedPrefs.getString("Balance", null));
        etName = findViewById(R.id.etName);
        etAccount = findViewById(R.id.etAccount);
        etIfsc = findViewById(R.id.etIfsc);
        etAmount = findViewById(R.id.etAmount);
        etPIN = findViewById(R.id.etPIN);

        Button bttnSend = findViewById(R.id.bttnSend);
        bttnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (EditText field : new EditText[]{etName, etAccount, etIfsc, etAmount, etPIN}) {
                    // Fields are checked in screen order and only the first blank one is flagged;
                    // spaces alone count as blank. The error reads "Enter " plus the field's hint,
                    // for example "Enter IFSC".
                    if (field.getText().toString().trim().length() == 0) {
                        field.requestFocus();
                        field.setError("Enter " + field.getHint());
                        return;
                    }
                }
                // The first four values are sent trimmed, the PIN as typed.
                call(url("sendmoney.aspx")
                        + "&Name=" + enc(etName.getText().toString().trim())
                        + "&AccountNo=" + enc(etAccount.getText().toString().trim())
                        + "&IFSC=" + enc(etIfsc.getText().toString().trim())
                        + "&Amount=" + enc(etAmount.getText().toString().trim())
                        + "&PIN=" + enc(etPIN.getText().toString()));
            }
        });
    }

    @Override
    void onReply(Element element, String responseText) throws Exception {
        if (getValue("status", element).equals("Success")) {
            showBalance(tvBalance, "", getValue("balance", element));
            // Name, account and IFSC stay filled for another transfer to the same beneficiary.
            etAmount.setText("");
            etPIN.setText("");
        }
        super.onReply(element, responseText);
    }
}
