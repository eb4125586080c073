/*
 * Fills the shared date-range report with the recharge endpoint and title, and replaces its plain
 * row layout with GridViewAdapter2 rows built from each server row's fields. The base class runs
 * the search and calls show only when rows came back.
 */
package com.mobile.androidapprecharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

/**
 * The user's recharges and bill payments between two dates, as GridViewAdapter2 rows (copy the
 * number, share the receipt, complain); its search icon opens SearchTransaction.
 */
public class Rechargehistory extends ReportActivity {

    @Override
    String page() {
        return "rechargereport.aspx";
    }

    @Override
    String title() {
        return "Recharge History";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super must run first: it inflates the report layout, so imgSearch can only be found
        // afterwards.
        super.onCreate(savedInstanceState);
        View imgSearch = findViewById(R.id.imgSearch);
        imgSearch.setVisibility(View.VISIBLE);
        imgSearch.setOnClickListener(view -> startActivity(new Intent(this, SearchTransaction.class)));
    }

    @Override
    void show(ArrayList<Map<String, String>> rows) {
        // A fresh list on each search keeps an earlier result from mixing in. Keys the server left
        // out come through Map.get as null.
        ArrayList<GridItem2> mGridData = new ArrayList<>();
        for (Map<String, String> row : rows) {
            GridItem2 item = new GridItem2();
            item.setImage(row.get("Logo"));
            item.setServicetype(row.get("Service"));
            item.setRechargeid(row.get("Id"));
            item.setOpname(row.get("Operator"));
            item.setNumber(row.get("Number"));
            item.setCost(row.get("Cost"));
            item.setAmount(row.get("Amount"));
            item.setBalance(row.get("ClosingBal"));
            item.setStatus(row.get("Status"));
            item.setCommamt(row.get("CommAmt"));
            item.setUser(row.get("User"));
            item.setRechargedate(row.get("Date"));
            item.setOperatorid(row.get("OperatorRef"));
            item.setDispute(row.get("Dispute"));
            mGridData.add(item);
        }
        mGridView.setAdapter(new GridViewAdapter2(this, R.layout.grid_item_layout2, mGridData));
    }
}
