package com.mobile.androidapprecharge;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.net.URLEncoder;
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
        if (etMobile.getText().toString().equals("")) {
            showCustomDialog("Please enter Customer ID");
            return;
        }
        try {
            String url = clsVariables.DomailUrl(getApplicationContext()) + "billinfo.aspx?UserName="
                    + URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8")
                    + "&Password=" + URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8")
                    + "&operatorcode=" + URLEncoder.encode(opcode, "UTF-8")
                    + "&number=" + URLEncoder.encode(etMobile.getText().toString(), "UTF-8");
            customProgress.showProgress(this, getString(R.string.title_pleasewait), false);
            new WebService(this, url, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String response) {
                    customProgress.hideProgress();
                    parseInfo(response);
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(DTH.this, "Error!", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseInfo(String response) {
        try {
            NodeList nList = parse(response).getElementsByTagName("data");
            Element element = (Element) nList.item(0);
            String message = getValue("message", element);
            if (!getValue("status", element).equals("Success")) {
                showCustomDialog(message);
                return;
            }
            ArrayList<GridItem> items = new ArrayList<GridItem>();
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
