/*
 * Reuses the Prepaid screen for DTH. onCreate relabels the number field as a customer id and the
 * plan link as customer info. Once an id is entered, onPlan asks billinfo.aspx about that operator
 * and id. parseInfo then reads the reply's message as JSON and shows each entry of its data array
 * as a label and value row.
 */
package com.mobile.androidapprecharge;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

import java.util.ArrayList;

/**
 * DTH recharge of a customer id: the Prepaid screen with rechargeType DTH, whose link fetches the
 * customer's details (billinfo.aspx) and lists them with CustomAdapterFetchLabelsDTH.
 */
public class DTH extends Prepaid {

    @Override
    String rechargeType() {
        return "DTH";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        etMobile.setHint("Customer ID");
        tvPlan.setText("Customer Info");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    void onPlan() {
        // An empty field stops here with a dialog, so no request is sent without an id.
        if (etMobile.getText().toString().equals("")) {
            showCustomDialog("Please enter Customer ID");
            return;
        }
        call(url("billinfo.aspx") + "&operatorcode=" + enc(opcode) + "&number=" + enc(etMobile.getText().toString()),
                this::parseInfo);
    }

    private void parseInfo(Element element, String response) {
        try {
            String message = getValue("message", element);
            if (!getValue("status", element).equals("Success")) {
                showCustomDialog(message);
                return;
            }
            ArrayList<GridItem> items = new ArrayList<GridItem>();
            // On success the message text is itself JSON; for example
            // {"data":[{"label":"Name","value":"X"}]} yields one row showing Name and X.
            JSONArray array = new JSONObject(message).getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                GridItem item = new GridItem();
                item.setName(array.getJSONObject(i).getString("label"));
                item.setValue(array.getJSONObject(i).getString("value"));
                items.add(item);
            }
            recyclerview.setAdapter(new CustomAdapterFetchLabelsDTH(this, items));
        } catch (Exception e) {
            showCustomDialog("No details found");
        }
    }
}
