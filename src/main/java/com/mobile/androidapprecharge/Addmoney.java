/*
 * Adds money to the main balance. pay() checks the amount, opens the payment gateway with a fresh
 * order id and reports the outcome to addmoney.aspx, whether paid or not. When pref PayByGpay is
 * yes, a UPI list shows two rows: the first opens ShareImagegpay and the second runs the same
 * pay(). A reply carrying a balance updates the label before FormActivity's onReply runs.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.w3c.dom.Element;

import gateway.PaymentGateway;

/**
 * Add Money: the amount to add to the main balance, paid through the payment gateway; where the
 * login reply's PayByGpay is yes, also through a UPI app (Google Pay by its QR code). The server
 * records each payment attempt and returns the balance.
 */
public class Addmoney extends FormActivity {
    EditText etAmount;
    TextView tvBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_addmoney, "Add Money");

        tvBalance = findViewById(R.id.tvBalance);
        tvBalance.setText("\u20B9 " + SharedPrefs.getString("Balance", null));
        etAmount = findViewById(R.id.etAmount);
        Button bttnPay = findViewById(R.id.bttnPay);
        bttnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        if ("yes".equalsIgnoreCase(SharedPrefs.getString("PayByGpay", null))) {
            findViewById(R.id.llUpi).setVisibility(View.VISIBLE);
            // Both UPI rows share the one upi drawable, passed as an android.resource URI string
            // built from the package name and resource id.
            String icon = "android.resource://" + getPackageName() + "/" + R.drawable.upi;
            ArrayList<GridItemUpi> upiApps = new ArrayList<>();
            for (String name : new String[]{"Google Pay", "Other UPI apps"}) {
                GridItemUpi app = new GridItemUpi();
                app.setName(name);
                app.setImage(icon);
                upiApps.add(app);
            }
            RecyclerView rvUpi = findViewById(R.id.rvUpi);
            rvUpi.setLayoutManager(new LinearLayoutManager(this));
            rvUpi.setAdapter(new DataAdapterUpi(this, upiApps, new RecyclerViewClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Row order comes from the names array: position 0 is Google Pay, 1 is Other
                    // UPI apps.
                    if (position == 0) {
                        startActivity(new Intent(Addmoney.this, ShareImagegpay.class));
                    } else {
                        pay();
                    }
                }
            }));
        }
    }

    /** Pays the amount through the gateway, then tells the server the gateway's answer. */
    private void pay() {
        final String amount = etAmount.getText().toString().trim();
        // parseAmount turns unparsable text into 0, so "abc", "0" and "-5" are all refused by this
        // single check.
        if (amount.length() == 0 || parseAmount(amount) <= 0) {
            etAmount.requestFocus();
            etAmount.setError("Enter Amount");
            return;
        }
        customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
        // The order id is AM followed by the current time in milliseconds, giving each payment
        // attempt its own id.
        PaymentGateway.pay(this, "AM" + System.currentTimeMillis(), amount, new PaymentGateway.Listener() {
            @Override
            public void onPaymentResult(String orderId, boolean paid) {
                // Failure is reported as well as success, so the server sees each attempt. The
                // amount sent is the same trimmed text the gateway was given.
                call(url("addmoney.aspx") + "&Amount=" + enc(amount) + "&OrderId=" + orderId
                        + "&Status=" + (paid ? "Success" : "Failure"));
            }
        });
    }

    /**
     * Returns 0 for text Double cannot parse, letting the caller test bad and non-positive input
     * with one <= 0 comparison.
     */
    private static double parseAmount(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    void onReply(Element element, String responseText) throws Exception {
        String balance = getValue("balance", element);
        // An empty balance value leaves the label unchanged.
        if (balance.length() > 0) {
            showBalance(tvBalance, "", balance);
        }
        super.onReply(element, responseText);
    }
}
