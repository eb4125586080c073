package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The company's bank accounts that payment requests are paid into (getbankdetails.aspx).
 */
public class Bankdetails extends FormActivity {
    static final String[] TAGS = {"BankName", "AccountName", "AccountNo", "IFSC", "Branch"};
    ListView listView;
    ProgressBar mProgressBar;
    ArrayList<HashMap<String, String>> mGridData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup(R.layout.activity_bankdetails, "Bank Details");
        listView = findViewById(R.id.listView);
        mProgressBar = findViewById(R.id.progressBar);
        call(url("getbankdetails.aspx"), mProgressBar, this::parseResult);
    }

    private void parseResult(Element root, String responseText) {
        try {
            NodeList nodes = root.getElementsByTagName("Recharge");
            for (int i = 0; i < nodes.getLength(); i++) {
                HashMap<String, String> row = new HashMap<>();
                for (String tag : TAGS) {
                    row.put(tag, getValue(tag, (Element) nodes.item(i)));
                }
                mGridData.add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mGridData.isEmpty()) {
            Toast.makeText(this, "No record(s) found", Toast.LENGTH_LONG).show();
        }
        listView.setAdapter(new SimpleAdapter(this, mGridData, R.layout.row_bank_details, TAGS,
                new int[]{R.id.tvBank, R.id.tvAccountName, R.id.tvAccountNo, R.id.tvIfsc, R.id.tvBranch}));
    }
}
