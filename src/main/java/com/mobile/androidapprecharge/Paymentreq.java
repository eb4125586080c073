/*
 * Builds a payment request form. The mode spinner comes from a string array, onBanks fills the
 * bank spinner from getbankdetails.aspx, and SecondFragment below shows the user's requests.
 * Submitting validates the amount and bank and then sends paymentreq.aspx. A Success reply clears
 * the inputs and replaces the fragment with a new SecondFragment, so the list loads again, and
 * then the shared reply handling runs.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A new payment request to the upline (amount, company bank, mode, remarks) above the list of the
 * user's requests (SecondFragment), which is reloaded after each request.
 */
public class Paymentreq extends FormActivity {
    EditText etAmount, etRemarks;
    Spinner spBank, spMode;
    Button bttnSubmit;
    /**
     * Bank names in the order of the bank reply; they back the bank spinner.
     */
    ArrayList<String> banks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_paymentreq, "Payment Request");
        etAmount = findViewById(R.id.etAmount);
        etRemarks = findViewById(R.id.etRemarks);
        spBank = findViewById(R.id.spBank);
        spMode = findViewById(R.id.spMode);
        bttnSubmit = findViewById(R.id.bttnSubmit);
        spMode.setAdapter(spinnerAdapter(this, Arrays.asList(getResources().getStringArray(R.array.payment_mode_list))));
        showList();
        // The bank reply goes to onBanks rather than onReply, so it never triggers the input
        // clearing meant for a request reply.
        call(url("getbankdetails.aspx"), this::onBanks);

        bttnSubmit.setOnClickListener(v -> {
            String amount = etAmount.getText().toString().trim();
            // Accepts only digits with an optional decimal part and a value above zero: "100" and
            // "99.50" pass, while "0", "-5", ".5" and "1e3" fail. The regex runs first, so
            // parseDouble only ever sees a well-formed number.
            if (amount.isEmpty() || !amount.matches("\\d+(\\.\\d+)?") || Double.parseDouble(amount) <= 0) {
                etAmount.setError("Enter Amount");
                etAmount.requestFocus();
            } else if (spBank.getSelectedItem() == null) {
                Toast.makeText(this, "Select Bank", Toast.LENGTH_SHORT).show();
            } else {
                call(url("paymentreq.aspx") + "&Amount=" + amount
                        + "&Bank=" + enc(spBank.getSelectedItem().toString())
                        + "&PaymentMode=" + enc(spMode.getSelectedItem().toString())
                        + "&Remarks=" + enc(etRemarks.getText().toString()));
            }
        });
    }

    private void showList() {
        // replace drops the earlier SecondFragment, so each call shows a freshly created list.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new SecondFragment()).commit();
    }

    private void onBanks(Element root, String responseText) {
        // Each Recharge element of the reply supplies one BankName.
        NodeList nodes = root.getElementsByTagName("Recharge");
        for (int i = 0; i < nodes.getLength(); i++) {
            banks.add(getValue("BankName", (Element) nodes.item(i)));
        }
        spBank.setAdapter(spinnerAdapter(this, banks));
    }

    @Override
    void onReply(Element element, String responseText) throws Exception {
        if (getValue("status", element).equals("Success")) {
            etAmount.setText("");
            etRemarks.setText("");
            showList();
        }
        super.onReply(element, responseText);
    }
}
