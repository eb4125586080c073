/*
 * Lists the company's bank accounts. A single call to getbankdetails.aspx feeds its rows to a
 * SimpleAdapter, which maps five keys onto the row layout's text views.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The company's bank accounts that payment requests are paid into (getbankdetails.aspx).
 */
public class Bankdetails extends FormActivity {
    ListView listView;
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_bankdetails, "Bank Details");
        listView = findViewById(R.id.listView);
        mProgressBar = findViewById(R.id.progressBar);
        call(url("getbankdetails.aspx"), mProgressBar, this::show);
    }

    private void show(Element root, String responseText) {
        ArrayList<Map<String, String>> rows = rows(root);
        // The empty adapter is still set after the toast, so the list shows nothing rather than
        // failing.
        if (rows.isEmpty()) {
            Toast.makeText(this, "No record(s) found", Toast.LENGTH_LONG).show();
        }
        // Keys must match the reply's field names exactly. SimpleAdapter shows an empty string for
        // a key a row lacks.
        listView.setAdapter(new SimpleAdapter(this, rows, R.layout.row_bank_details,
                new String[]{"BankName", "AccountName", "AccountNo", "IFSC", "Branch"},
                new int[]{R.id.tvBank, R.id.tvAccountName, R.id.tvAccountNo, R.id.tvIfsc, R.id.tvBranch}));
    }
}
